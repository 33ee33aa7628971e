/*
 * Fills itself on construction with 105 entries; for example, i = 7 gives the key [f007] mapped to
 * zaltetro_f007.
 */
package com.zaltetro.lib.util;

import java.util.HashMap;

/**
 * 表情标记 [f001]…[f105] 对应的表情图片名 zaltetro_f001…zaltetro_f105
 */
class EmotionMap extends HashMap<String, String> {
	static final int COUNT = 105;

	EmotionMap() {
		for (int i = 1; i <= COUNT; i++) {
			String code = String.format("f%03d", i);
			put("[" + code + "]", "zaltetro_" + code);
		}
	}
}
