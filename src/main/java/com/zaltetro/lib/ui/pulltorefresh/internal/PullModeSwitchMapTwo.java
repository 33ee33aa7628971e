/*
 * Holds the same table as PullModeSwitchMapOne: PULL_FROM_END's ordinal holds 1, PULL_FROM_START's
 * holds 2, and any other slot stays 0.
 */
package com.zaltetro.lib.ui.pulltorefresh.internal;

import com.zaltetro.lib.ui.pulltorefresh.PullMode;

class PullModeSwitchMapTwo {
	static final int[] $SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode = new int[PullMode.values().length];
	
	static {
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode[PullMode.PULL_FROM_END.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode[PullMode.PULL_FROM_START.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
	}
}
