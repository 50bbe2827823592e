/* Stand-in for AgentWeb 4.x (com.just.agentweb.DefaultWebClient): how links to other apps are opened. */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        // 直接打开
        DERECT,
        // 询问用户后打开
        ASK,
        // 不打开
        DISALLOW
    }
}
