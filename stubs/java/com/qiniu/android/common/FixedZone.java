/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.common.FixedZone): an upload region given by its host. */
package com.qiniu.android.common;

public class FixedZone {
    /**
     * 华东
     */
    public static final FixedZone zone0 = new FixedZone("upload.qiniup.com");

    public final String upHost;

    public FixedZone(String upHost) {
        this.upHost = upHost;
    }
}
