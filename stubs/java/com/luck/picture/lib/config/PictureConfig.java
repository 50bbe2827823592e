/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.config.PictureConfig): the default request code. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
