/*
 * Hashes a string's bytes with MD5 and formats the digest as hex.
 */
package com.norrenor.cc.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 按 charset 编码后取 MD5，返回 32 位小写十六进制
     */
    public static String MD5Encode(String origin, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(origin.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes each byte unsigned: -1 becomes 255 and prints "ff", while 10
                // prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset name, a missing algorithm or a null origin all come out as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
