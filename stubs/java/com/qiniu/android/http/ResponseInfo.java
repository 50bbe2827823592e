/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.http.ResponseInfo): the HTTP outcome of an upload. */
package com.qiniu.android.http;

public final class ResponseInfo {
    /**
     * HTTP 状态码，网络错误时为 -1
     */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
