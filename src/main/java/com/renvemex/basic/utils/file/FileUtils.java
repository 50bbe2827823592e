/*
 * Returns a file's length in bytes, treating a null file as zero.
 */
package com.renvemex.basic.utils.file;

import java.io.File;

public class FileUtils {

    /**
     * 文件大小，单位字节
     */
    public static long getSize(File file) {
        return file == null ? 0 : file.length();
    }
}
