package com.renvemex.education.util;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 视频播放内核。类路径上没有 ExoPlayer，由系统 MediaPlayer 实现（JZMediaSystem），保留 JZMediaExo 类名
 * Jzvd 通过反射以 (Jzvd) 构造
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
