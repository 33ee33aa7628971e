/*
 * Base for JSON-filled models; isBoolean treats only "1" as true, null as false.
 */
package com.belneto.app.entity.base;

import org.json.JSONException;

public abstract class BaseModel
{
    public abstract void fromJson(String jsonStr) throws JSONException;
	
	protected boolean isBoolean(String tag)
	{
		return "1".equalsIgnoreCase(tag);
	}
}
