/*
 * Event wrapping the response string passed to postWXPaySuccessEvent. Unlike the other events
 * here, its payload can be replaced later through setRespJson.
 */
package com.renvemex.education.event;

public class WXPaySuccessEvent extends BaseEvent {
    private String respJson;

    public WXPaySuccessEvent(String respJson) {
        this.respJson = respJson;
    }

    public static void postWXPaySuccessEvent(String respJson) {
        new WXPaySuccessEvent(respJson).post();
    }

    public String getRespJson() {
        return respJson;
    }

    public void setRespJson(String respJson) {
        this.respJson = respJson;
    }
}
