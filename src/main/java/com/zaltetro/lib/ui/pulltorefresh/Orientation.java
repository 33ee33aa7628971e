/*
 * The two axes a pull gesture can follow.
 */
package com.zaltetro.lib.ui.pulltorefresh;

/**
 * 拉动的方向
 */
public enum Orientation {
	VERTICAL, HORIZONTAL
}
