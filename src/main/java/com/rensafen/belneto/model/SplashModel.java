/*
 * Stores a context in the inherited mContext. getSplashImage has an empty body.
 */
package com.rensafen.belneto.model;

import android.content.Context;

public class SplashModel extends BaseModel {

	public SplashModel(Context context) {
		mContext = context;
	}

	public void getSplashImage() {

	}

}
