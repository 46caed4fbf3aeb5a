package com.beldalin.gps.location;

import android.util.Base64;

/**
 * Base64 text of a byte array (the gzip'd location batches), on one line.
 */
public class Base64Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
