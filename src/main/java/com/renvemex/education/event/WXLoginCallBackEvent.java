/*
 * Event holding the five values passed to postWXLoginCallBackEvent, which builds the event and
 * hands it to the inherited post(). Receivers read the values back through the getters.
 */
package com.renvemex.education.event;

public class WXLoginCallBackEvent extends BaseEvent {

    private String mRefresh_token;
    private String mAccess_token;
    private String mUnionid;
    private int mExpires_in;
    private String mOpenid;


    public static void postWXLoginCallBackEvent(String refresh_token, String access_token, String unionid, int expires_in, String openid) {
        new WXLoginCallBackEvent(refresh_token, access_token, unionid, expires_in, openid).post();
    }

    /**
     * Each argument is stored exactly as given, with no null or range checks, and each getter
     * returns its field unchanged.
     */
    public WXLoginCallBackEvent(String refresh_token, String access_token, String unionid, int expires_in, String openid) {
        mRefresh_token = refresh_token;
        mAccess_token = access_token;
        mUnionid = unionid;
        mExpires_in = expires_in;
        mOpenid = openid;
    }

    public String getRefreshToken() {
        return mRefresh_token;
    }

    public String getAccessToken() {
        return mAccess_token;
    }

    public String getUnionId() {
        return mUnionid;
    }

    public int getExpiresIn() {
        return mExpires_in;
    }

    public String getOpenId() {
        return mOpenid;
    }
}
