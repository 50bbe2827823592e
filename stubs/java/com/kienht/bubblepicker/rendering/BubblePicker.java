/* Stand-in for BubblePicker (kienht fork, com.kienht.bubblepicker.rendering.BubblePicker): the items as a centred flow of round chips that toggle on tap (no GL physics). */
package com.kienht.bubblepicker.rendering;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.kienht.bubblepicker.BubblePickerListener;
import com.kienht.bubblepicker.adapter.BubblePickerAdapter;
import com.kienht.bubblepicker.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class BubblePicker extends FlexboxLayout {
    private BubblePickerListener mListener;
    private boolean mAlwaysSelected = true;
    private final List<PickerItem> mSelectedItems = new ArrayList<>();

    public BubblePicker(Context context) {
        this(context, null);
    }

    public BubblePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.CENTER);
        setAlignContent(AlignContent.CENTER);
    }

    public void setAdapter(BubblePickerAdapter adapter) {
        removeAllViews();
        mSelectedItems.clear();
        int padding = dp(16);
        for (int i = 0; i < adapter.getTotalCount(); i++) {
            final PickerItem item = adapter.getItem(i);
            final TextView bubble = new TextView(getContext());
            bubble.setText(item.getTitle());
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bubble.setPadding(padding, padding / 2, padding, padding / 2);
            bubble.setOnClickListener(v -> onBubbleClick(bubble, item));
            render(bubble, item);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(6), dp(6), dp(6), dp(6));
            addView(bubble, lp);
        }
    }

    /**
     * 点击切换选中状态；alwaysSelected 为 true 时已选中的不能取消
     */
    private void onBubbleClick(TextView bubble, PickerItem item) {
        if (mSelectedItems.contains(item)) {
            if (mAlwaysSelected) return;
            mSelectedItems.remove(item);
            item.setSelected(false);
            if (mListener != null) mListener.onBubbleDeselected(item);
        } else {
            mSelectedItems.add(item);
            item.setSelected(true);
            if (mListener != null) mListener.onBubbleSelected(item);
        }
        // 回调里可能改了颜色，重新绘制
        render(bubble, item);
    }

    /**
     * Selection itself changes nothing drawn here; only the item's colour, text colour and overlay
     * alpha are shown, where the library also enlarges a selected bubble.
     */
    private void render(TextView bubble, PickerItem item) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(100));
        if (item.getColor() != null) background.setColor(item.getColor());
        background.setAlpha((int) (item.getOverlayAlpha() * 255));
        bubble.setBackground(background);
        if (item.getTextColor() != null) bubble.setTextColor(item.getTextColor());
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setListener(BubblePickerListener listener) {
        mListener = listener;
    }

    public void setAlwaysSelected(boolean alwaysSelected) {
        mAlwaysSelected = alwaysSelected;
    }

    /**
     * 原库是气泡的物理动画参数，这里的平铺布局没有动画
     */
    public void setCenterImmediately(boolean centerImmediately) {
    }

    public void setSwipeMoveSpeed(float swipeMoveSpeed) {
    }

    public List<PickerItem> getSelectedItems() {
        return new ArrayList<>(mSelectedItems);
    }

    /**
     * 原库暂停/恢复 GL 渲染线程，这里没有渲染线程
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
