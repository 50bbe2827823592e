/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.tools.PictureFileUtils): the picker's cache directory. */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public class PictureFileUtils {

    /**
     * 选择结果的副本与压缩图存放的目录：图片在 Pictures，视频在 Movies
     */
    public static File getCacheDir(Context context, int mimeType) {
        return context.getExternalFilesDir(mimeType == PictureMimeType.ofImage() ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
    }

    /**
     * 删除该类型的缓存文件
     */
    public static void deleteCacheDirFile(Context context, int mimeType) {
        File[] files = getCacheDir(context, mimeType).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }
}
