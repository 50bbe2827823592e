/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.storage.UpCompletionHandler): upload completion callback (main thread). */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
