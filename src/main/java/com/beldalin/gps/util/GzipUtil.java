/*
 * Turns a text payload back into a string: its characters become bytes, pass through TextCodec's
 * stream decoder, are gunzipped, and the result is read as UTF-8; null or empty input comes back
 * unchanged.
 */
package com.beldalin.gps.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    public static String decompress(String text) throws IOException {
        if ((text == null) || (text.length() == 0)) {
            return text;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The 8859_1 charset maps each char from 0 to 255 to the single byte of that value, so the
        // string carries raw bytes.
        ByteArrayInputStream rawInput = new ByteArrayInputStream(text.getBytes("8859_1"));
        // 先解码成字节，再做gzip解压
        TextCodec.StreamDecoder decoder = new TextCodec.StreamDecoder();
        ByteArrayInputStream decodedInput = new ByteArrayInputStream(decoder.decode(rawInput));
        GZIPInputStream gzipInput = new GZIPInputStream(decodedInput);
        byte[] buffer = new byte[256];
        int len;
        while ((len = gzipInput.read(buffer)) >= 0) {
            output.write(buffer, 0, len);
        }
        String result = output.toString("UTF-8");
        return result;
    }
}
