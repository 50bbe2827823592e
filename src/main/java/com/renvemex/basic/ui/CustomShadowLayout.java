/*
 * Only passes each constructor through to ShadowLayout, so shadow drawing and the sl_* attributes
 * are handled by that library class; nothing is added here.
 */
package com.renvemex.basic.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dd.ShadowLayout;

/**
 * 带阴影的容器，阴影由 ShadowLayout 绘制（sl_* 属性）
 */
public class CustomShadowLayout extends ShadowLayout {

    public CustomShadowLayout(Context context) {
        super(context);
    }

    public CustomShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
