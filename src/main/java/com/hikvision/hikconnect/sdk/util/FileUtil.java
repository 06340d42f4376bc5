/*
 * Static helpers for local files: checking whether a path exists, deleting with a fallback,
 * reading a file's size, and copying one file to another through buffered streams. The methods
 * keep no shared state and can be called in any order.
 */
package com.hikvision.hikconnect.sdk.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogUtil;

/**
 * 文件操作工具
 *
 */
public final class FileUtil {

    /**
     * 检查文件是否存在
     * @param path 文件地址（含文件名）
     */
    public static boolean fileExists(String path) {
        // A null or empty path counts as missing without touching the file system.
        if(TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        if(!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * 删除本地文件、文件夹<br>
     *  文件删除失败会 MarkedForDeletion 下次重启自动删除
     */
    public static void deleteFile(String delPath) {
        if(TextUtils.isEmpty(delPath))
            return;
        File file = new File(delPath);
        try {
            if(file.exists()) {
                // When delete fails, for example on a non-empty directory, deleteOnExit queues the
                // path for removal when the JVM exits normally, not right away.
                if(!file.delete()) {
                    file.deleteOnExit();
                }
            }
        } catch (Exception e) {
            LogUtil.logError("FileUtil", "deleteFile error", e);
        }
    }
    
    /**
     * Returns 0 for a missing path or a directory. Unlike the other helpers it has no empty-path
     * check, and new File(null) throws NullPointerException.
     */
    public static long getFileSize(String path) {
        
        long size = 0;
        
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            size = file.length();
        }
        
        return size;
    }

    /**
     * 复制文件
     */
    public static void copyFile(File source, File target) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream =
                    new BufferedInputStream(
                            new FileInputStream(source));
            // Copies in 5 KB chunks; read returns how many bytes it actually filled, and only that
            // many are written on each pass.
            int buffersize = 5 * 1024;
            bufferedOutputStream =
                    new BufferedOutputStream(
                            new FileOutputStream(target));
            byte[] temp = new byte[buffersize];
            int data;
            while ((data = bufferedInputStream.read(temp)) != -1) {
                bufferedOutputStream.write(temp, 0, data);
            }
            // Flush pushes the last partly filled buffer to the file before finally closes the
            // streams.
            bufferedOutputStream.flush();

        } catch (IOException e) {
            // The exception is passed on unchanged. Because the output stream is opened after the
            // input, a target that cannot be created still leaves the source stream to be closed
            // in finally.
            throw e;
        } finally {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        }

    }
}
