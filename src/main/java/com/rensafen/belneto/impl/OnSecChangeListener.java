/*
 * Callback interface reporting two Integer time values on a second change.
 */
package com.rensafen.belneto.impl;

public interface OnSecChangeListener {
	
	void onSecChange(Integer lastTime,Integer leftTime);
}
