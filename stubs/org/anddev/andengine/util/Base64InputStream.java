// Stand-in for the AndEngine GLES1 engine: decodes Base64 as a stream (Android's own decoder; whitespace is skipped).
package org.anddev.andengine.util;

import java.io.InputStream;

public class Base64InputStream extends android.util.Base64InputStream {
	public Base64InputStream(InputStream pInputStream, int pFlags) {
		super(pInputStream, pFlags);
	}
}
