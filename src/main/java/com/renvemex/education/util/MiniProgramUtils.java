/*
 * Opens WeChat mini programs at given page paths, but only for a logged-in user. Each helper
 * supplies a fixed mini program id, and the store-item helper also builds a path with the item id
 * as the alias query parameter. All of them end in openMiniProgram, which sends the launch request
 * from inside the login check's callback.
 */
package com.renvemex.education.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramUtils {

    /**
     * 打开有赞商品
     */
    public static void openYouzanItem(Context context, String itemId){
        // Example: itemId "abc" gives "pages/goods/detail/index?alias=abc".
        String path = "pages/goods/detail/index?alias=" + itemId;
        openYouzanMiniProgram(context, path);
    }

    /**
     * 打开YouzanHome
     */
    public static void openYouzanHome(Context context) {
        String path = "pages/home/dashboard/index";
        openYouzanMiniProgram(context, path);
    }

    public static void openBmyMiniProgram(Context context, String path) {
        String bmyOriginId = "YOUR_BMY_MINI_PROGRAM_ID";
        openMiniProgram(context, bmyOriginId, path);
    }

    public static void openYouzanMiniProgram(Context context, String path) {
        String youzanUserName = "YOUR_YOUZAN_MINI_PROGRAM_ID";
        openMiniProgram(context, youzanUserName, path);
    }

    public static void openEducationMiniProgram(Context context, String path) {
        String youzanUserName = "YOUR_EDUCATION_MINI_PROGRAM_ID";
        openMiniProgram(context, youzanUserName, path);
    }

    public static void openMiniProgram(Context context, String userName, String path) {
        // The launch runs only when the login check fires its callback, which may be after a login
        // screen. Nothing is launched without a current activity or presenter.
        LoginUtils.checkLoginStatusAndPerform(() -> {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;  // 填小程序原始id
            req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // The release build of the mini program is always opened.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

            api.sendReq(req);
        });
    }

}
