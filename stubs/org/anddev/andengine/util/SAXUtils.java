// Stand-in for the AndEngine GLES1 engine: SAX attribute helpers.
package org.anddev.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	public static int getIntAttributeOrThrow(Attributes pAttributes, String pAttributeName) {
		String value = pAttributes.getValue("", pAttributeName);
		if (value == null) {
			// Falls back to the qualified name, which AndEngine does not.
			value = pAttributes.getValue(pAttributeName);
		}
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: " + pAttributeName);
		}
		return Integer.parseInt(value);
	}
}
