package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Class for Layer type compatibility methods.
 */
@TargetApi(11)
class LayerTypeCompat {

	/**
	 * The null paint means the layer is drawn with default paint settings.
	 */
	public static void setLayerType(View view, int layerType) {
		view.setLayerType(layerType, null);
	}

}
