/*
 * Which end of the list a pull starts from.
 */
package com.zaltetro.lib.ui.pulltorefresh;

/**
 * 下拉（从列表头部拉）或上拉（从尾部拉）
 */
public enum PullMode {
	PULL_FROM_START, PULL_FROM_END
}
