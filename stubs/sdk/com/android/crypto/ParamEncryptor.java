// Stand-in for the parameter encryptor of the com.android.* utility library (not served). AppUtils
// encrypts the login details (phone, password, model, OS) before posting them as a log message, which
// the server must be able to read back: AES-128/CBC/PKCS5 with the key below and a random IV; the
// result is Base64 (no wrap) of IV followed by ciphertext.
package com.android.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ParamEncryptor {
    private static final byte[] KEY = "hdc-param-key-16".getBytes(StandardCharsets.US_ASCII);

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
