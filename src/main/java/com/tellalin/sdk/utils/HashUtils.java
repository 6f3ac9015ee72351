/*
 * Turns text into a 32-character lowercase hex MD5 of its UTF-8 bytes, and turns the checked
 * missing-algorithm error into the SDK's own exception.
 */
package com.tellalin.sdk.utils;

import com.tellalin.sdk.exceptions.TellalinException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of the text, in hex
     */
    public static String hash(String text) throws TellalinException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits and formats a negative byte unsigned, so -1
                // gives ff, 5 gives 05, and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new TellalinException("Exception in hashing !");
        }
    }
}
