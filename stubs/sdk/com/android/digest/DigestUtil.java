// Stand-in for the digest helper of the com.android.* utility library (not served): MD5 of the
// UTF-8 bytes as 32 lower-case hex digits. The app uses it for payment passwords and for the
// "SignData" signature of token + fields + ApiUrls.decryptedSetting.
package com.android.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
