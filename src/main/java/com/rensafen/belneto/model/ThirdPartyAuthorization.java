/*
 * Holds one instance created when the class loads. getInstance returns it and creates a new one
 * only if the field is null.
 */
package com.rensafen.belneto.model;

public class ThirdPartyAuthorization {
	
	private static ThirdPartyAuthorization third = new ThirdPartyAuthorization();
	
	public static synchronized ThirdPartyAuthorization getInstance() {
		if (third == null) {
			third = new ThirdPartyAuthorization();
		}
		return third;
	}
	
}
