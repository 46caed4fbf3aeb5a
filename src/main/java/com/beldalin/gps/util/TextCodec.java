package com.beldalin.gps.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/**
 * The text form the server wraps binary data in (the gzip'd feed and replies): Base64, possibly
 * split over lines.
 */
public class TextCodec {
    public static class StreamDecoder {
        public byte[] decode(InputStream input) throws IOException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) >= 0) {
                text.write(buffer, 0, len);
            }
            return Base64.getMimeDecoder().decode(text.toByteArray());
        }
    }
}
