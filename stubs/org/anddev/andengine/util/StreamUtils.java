// Stand-in for the AndEngine GLES1 engine: stream helpers.
package org.anddev.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	/** Closes the stream if there is one; a failure to close is ignored. */
	public static void closeStream(Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (IOException e) {
			}
		}
	}
}
