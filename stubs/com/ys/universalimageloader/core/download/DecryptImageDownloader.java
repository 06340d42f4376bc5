package com.ys.universalimageloader.core.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ys.universalimageloader.core.assist.FailReason;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.CloudAlarms;
import standin.CloudPictures;

/**
 * Stand-in for the image loader fork's downloader (the fork can't be had here). Pictures on the cloud
 * come from the cloud stand-in's picture store; a picture given a DecryptFileInfo is decrypted with its
 * device's verification code: AES/CBC (zero IV) keyed by the code's MD5, the checksum being the MD5's
 * hex. A missing code or a checksum that doesn't match is a code error; a picture that doesn't decrypt
 * is a decrypt error. A code the user entered for a device comes before the one the data holds.
 */
public class DecryptImageDownloader extends BaseImageDownloader {

    private static final java.util.Map<String, String> ENTERED_CODES = new java.util.HashMap<>();

    public static void setVerifyCode(String deviceSerial, String code) {
        ENTERED_CODES.put(deviceSerial, code);
    }

    public DecryptImageDownloader(Context context) {
        super(context);
    }

    /** Fetched pictures only: the loader's disk cache keeps them decrypted. */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        InputStream stream = CloudPictures.open(imageUri);
        if (!(extra instanceof DecryptFileInfo)) {
            return stream;
        }
        DecryptFileInfo info = (DecryptFileInfo) extra;
        String code = ENTERED_CODES.containsKey(info.deviceSerial) ? ENTERED_CODES.get(info.deviceSerial)
                : CloudAlarms.verifyCode(info.deviceSerial);
        byte[] key = code == null ? null : md5(code.getBytes("UTF-8"));
        if (key == null || !hex(key).equals(info.checkSum)) {
            throw new DecryptException(FailReason.FailType.DECRYPT_CODE_ERROR);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return new ByteArrayInputStream(cipher.doFinal(readAll(stream)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new DecryptException(FailReason.FailType.DECRYPT_ERROR);
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return out.toByteArray();
    }

    private static byte[] md5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** A picture that could not be decrypted, and why. */
    public static class DecryptException extends IOException {
        public final FailReason.FailType type;

        DecryptException(FailReason.FailType type) {
            super(type.name());
            this.type = type;
        }
    }
}
