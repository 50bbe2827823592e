/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.storage.UploadManager): form upload of a file (multipart token/key/file) over OkHttp. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final OkHttpClient sClient = new OkHttpClient();

    private final Configuration mConfig;

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        mConfig = config;
    }

    /**
     * 后台上传，完成后在主线程回调 handler
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        // 设置了系统属性 bmy.server 时上传到该服务器（本地替身服务），否则上传到区域的上传域名
        String host = System.getProperty("bmy.server");
        if (host == null) {
            host = (mConfig.useHttps ? "https://" : "http://") + mConfig.zone.upHost;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // The form goes to host plus /qiniu/upload here, unlike the SDK, which posts it to the
        // root of the upload host.
        Request request = new Request.Builder().url(host + "/qiniu/upload").post(body).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> handler.complete(key, new ResponseInfo(-1, e.getMessage()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException ignored) {
                    // 非 JSON 的应答按无结果处理
                }
                final ResponseInfo info = new ResponseInfo(response.code(), response.isSuccessful() ? null : text);
                final JSONObject result = json;
                mainHandler.post(() -> handler.complete(key, info, result));
            }
        });
    }
}
