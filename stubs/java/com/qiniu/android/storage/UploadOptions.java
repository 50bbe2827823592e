/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.storage.UploadOptions): per-upload options; callers only pass null. */
package com.qiniu.android.storage;

public final class UploadOptions {
}
