/*
 * Holds a Context for subclasses. The no-argument constructor leaves it null.
 */
package com.rensafen.belneto.model;

import android.content.Context;

public class BaseModel {
	
	protected Context mContext;
	
	public BaseModel() {
	}
	
	public BaseModel(Context context) {
		super();
		this.mContext = context;
	}
	
}
