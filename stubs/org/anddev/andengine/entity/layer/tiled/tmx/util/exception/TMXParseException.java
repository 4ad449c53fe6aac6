// Stand-in for the AndEngine GLES1 engine: a map's XML is not as expected.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

import org.xml.sax.SAXException;

public class TMXParseException extends SAXException {
	private static final long serialVersionUID = 1L;

	public TMXParseException(String pMessage) {
		super(pMessage);
	}
}
