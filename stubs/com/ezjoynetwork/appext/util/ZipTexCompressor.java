// Stand-in for the maker's asset packer: textures and maps are stored as gzip streams.
package com.ezjoynetwork.appext.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ZipTexCompressor {
	public static InputStream getDecompressedStream(InputStream pInputStream) {
		try {
			return new GZIPInputStream(pInputStream);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
