// Stand-in for the sign-in SDK: the game's sign-in settings (only the name is kept).
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
	public final String name;

	public OpenFeintSettings(String pName, String pKey, String pSecret, String pId, Map<String, Object> pOptions) {
		name = pName;
	}
}
