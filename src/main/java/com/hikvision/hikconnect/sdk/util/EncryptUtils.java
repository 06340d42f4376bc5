/*
 * Converts between byte arrays and hexadecimal text and builds AES, MD5 and SHA-256 helpers on top
 * of that conversion. AES.encrypt turns a string into default-charset bytes, encrypts them with
 * AES/CBC/PKCS5Padding and returns uppercase hex from bytesToHex. AES.decrypt undoes this by
 * passing hexToBytes output to the same cipher setup. MD5.hash returns lowercase hex, while
 * SHA256.hash returns uppercase hex of its digest. Exceptions inside the cipher and digest code
 * are logged and become a null result instead of being thrown.
 */
package com.hikvision.hikconnect.sdk.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.LogUtil;

public class EncryptUtils {

    /**
     * 将16进制字符串转换为字节数组
     */
    public static byte[] hexToBytes(String hex) {
        // Each output byte uses two hex characters, so an odd-length string loses its last
        // character; for example "0A1" yields the single byte 0x0A.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int n = i * 2;
            // Integer.valueOf reads the pair as 0 to 255 in either letter case, and byteValue
            // keeps the low eight bits, so "FF" becomes 255 and then the signed byte -1. A non-hex
            // pair throws NumberFormatException.
            bytes[i] = (Integer.valueOf(hex.substring(n, n + 2), 16)).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        char KEYS[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', 
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuffer hexBuffer = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The arithmetic shift copies the sign bit, and the mask keeps only the high nibble:
            // for byte -1 (0xFF), >> 4 gives -1, & 0xf gives 15, and 'F' is appended.
            hexBuffer.append(KEYS[(bytes[i] >> 4) & 0xf]);
            hexBuffer.append(KEYS[bytes[i] & 0xf]);
        }
        return hexBuffer.toString();
    }

    /**
     * Does the same conversion as bytesToHex but with lowercase digits; MD5.hash uses it, so its
     * output differs in case from SHA256.hash.
     */
    public static String bytesToLowerHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        char KEYS[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', 
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer hexBuffer = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            hexBuffer.append(KEYS[(bytes[i] >> 4) & 0xf]);
            hexBuffer.append(KEYS[bytes[i] & 0xf]);
        }
        return hexBuffer.toString();
    }

    public static class AES {
        private static final String ALGORITHM = "AES";

        public static String encrypt(byte[] keyBytes, String data) {
            byte encrypted[] = null;
            try {
                // getBytes uses the platform default charset, and decrypt rebuilds the text with
                // new String under that same default, so both sides must agree on it.
                byte[] input = data.getBytes();
                // Any byte array can go into the key spec, but init rejects lengths that are not
                // valid for AES (16, 24 or 32 bytes), and the catch below turns that rejection
                // into null.
                SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The IV is a block-sized array (16 bytes for AES) left at its default zero bytes;
                // decrypt builds the identical array, and that is what lets it read encrypt's
                // output.
                byte[] ivdata = new byte[cipher.getBlockSize()];
                IvParameterSpec iv = new IvParameterSpec(ivdata);
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                encrypted = cipher.doFinal(input);
            } catch (Exception e) {
                LogUtil.log(ALGORITHM, e);
                return null;
            }

            return bytesToHex(encrypted);
        }

        public static String decrypt(byte[] keyBytes, String data) {
            byte decrypted[] = null;
            try {
                // Malformed hex throws here and also ends in the catch below; a wrong key usually
                // shows up as a padding failure in doFinal.
                byte[] cipherText = hexToBytes(data);
                SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                byte[] ivdata = new byte[cipher.getBlockSize()];
                IvParameterSpec iv = new IvParameterSpec(ivdata);
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                decrypted = cipher.doFinal(cipherText);
            } catch (Exception e) {
                LogUtil.log(ALGORITHM, e);
                return null;
            }

            return new String(decrypted);
        }
    }

    public static class RSA {
        private static final String ALGORITHM = "RSA";
    }

    public static class MD5 {
        private static final String ALGORITHM = "MD5";

        public static String hash(String message) {
            // A null or empty message is returned unchanged instead of being hashed, so callers
            // can get null or "" back.
            if (TextUtils.isEmpty(message)) {
                return message;
            }

            byte[] hash = digest(message.getBytes());
            // If digest returned null because MD5 was unavailable, bytesToLowerHex turns that null
            // into an empty string.
            return bytesToLowerHex(hash);
        }

        private static byte[] digest(byte[] input) {

            byte[] hash = null;
            if (input == null) {
                return hash;
            }

            try {
                MessageDigest md = MessageDigest.getInstance(ALGORITHM);
                hash = md.digest(input);
                return hash;
            } catch (NoSuchAlgorithmException e) {
                LogUtil.log(ALGORITHM, e);
                return hash;
            }
        }
    }
    
    public static class SHA256 {
        private static final String ALGORITHM = "SHA256";
        
        public static String hash(String message) {
            if (TextUtils.isEmpty(message)) {
                return message;
            }
            
            byte[] hash = digest(message.getBytes());
            return bytesToHex(hash);
        }
        
        /**
         * Returns the raw 32-byte SHA-256 digest, or null for null input or when the algorithm
         * cannot be obtained.
         */
        public static byte[] digest(byte[] input) {
            
            byte[] hash = null;
            if (input == null) {
                return hash;
            }

            try {
                // ALGORITHM here serves only as the log tag; the digest itself is requested under
                // the standard name "SHA-256".
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                hash = md.digest(input);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.log(ALGORITHM, e);
            }
            
            return hash;
        }
    }

    /**
     * A security Provider named "Crypto", version 1.0, that maps the SecureRandom algorithm
     * SHA1PRNG to an implementation class given by name; that class is looked up only when the
     * service is requested through the provider.
     */
    public static class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
                super("Crypto", 1.0,
                        "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
                put("SecureRandom.SHA1PRNG",
                        "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
                put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
