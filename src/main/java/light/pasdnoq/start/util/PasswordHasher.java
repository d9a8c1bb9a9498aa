/*
 * Turns a password into the lowercase hex MD5 digest of its UTF-8 bytes.
 */
package light.pasdnoq.start.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：账号接口只收密码的MD5（32位小写十六进制）
 */
public class PasswordHasher {

    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as unsigned, so each byte
                // gives exactly two characters; for example 0x0a becomes "0a" and the 16-byte
                // digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this path is not expected;
            // rethrowing unchecked spares hash a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
