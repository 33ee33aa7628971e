/*
 * Holds two lookup tables indexed by enum ordinal: PULL_FROM_END maps to 1 and PULL_FROM_START to
 * 2, and VERTICAL maps to 1 and HORIZONTAL to 2. Unset slots stay 0. Each assignment catches
 * NoSuchFieldError, so a constant missing at run time leaves its slot 0 instead of failing class
 * initialisation.
 */
package com.zaltetro.lib.ui.pulltorefresh.internal;

import com.zaltetro.lib.ui.pulltorefresh.Orientation;
import com.zaltetro.lib.ui.pulltorefresh.PullMode;

class PullModeOrientationSwitchMap {
	static final int[] $SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode = new int[PullMode.values().length];
	static final int[] $SwitchMap$com$zaltetro$lib$ui$pulltorefresh$Orientation;
	
	static {
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode[PullMode.PULL_FROM_END.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$PullMode[PullMode.PULL_FROM_START.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$Orientation = new int[Orientation.values().length];
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$Orientation[Orientation.VERTICAL.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$zaltetro$lib$ui$pulltorefresh$Orientation[Orientation.HORIZONTAL.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
	}
}
