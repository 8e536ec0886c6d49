package com.ixlevio.live_answer.util;

import com.blankj.utilcode.util.ConvertUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Hashes a password with PBKDF2 (HMAC-SHA1) under the app's fixed salt, so the same password
 * always gives the same hex text and a login matches its registration.
 */
public class PBKDF2 {
    private static final byte[] SALT = "com.ixlevio.live_answer".getBytes(StandardCharsets.UTF_8);
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH = 256;

    public static String encrypt(String password) {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, ITERATIONS, KEY_LENGTH);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return ConvertUtils.bytes2HexString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
