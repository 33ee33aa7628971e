/*
 * Holds a balance string and a selection flag that starts false; fromJson reads nothing, so both
 * hold only values assigned directly.
 */
package com.rensafen.belneto.bean;

import org.json.JSONException;

public class PayBlanceBean extends BaseModelBean {
	public String blance;
	public boolean is_select;
	

	public PayBlanceBean() {
		is_select=false;
	}

	@Override
	public void fromJson(String data) throws JSONException {
		
	}

	@Override
	public String toJson() throws JSONException {
		return null;
	}

}
