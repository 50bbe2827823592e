/*
 * Builds a horizontal row of equal-width items, each a 24dp icon over 10sp text, from a list of
 * entities. A click goes to onClickItem, which may first report a double click and then runs
 * setCurrentPosition. There the can-select listener may veto the change; otherwise the position is
 * stored and the select listener is told. Selection does not restyle items by itself: icons and
 * colors change only through refreshItem.
 */
package com.renvemex.basic.ui.bottomNavigationBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 entity 一个等宽的条目（图标 + 文字）
 * 选中流程：canSelect -> 更新当前位置 -> onSelect
 */
public class BottomNavigationBar extends LinearLayout {

    private static final long DOUBLE_CLICK_TIME = 300;

    /**
     * The three lists stay in step by index: entry i of each belongs to the i-th child item.
     */
    private final List<BottomNavigationEntity> mEntities = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();

    private int mCurrentPosition = 0;
    private long mLastClickTime;
    /**
     * -1 means no click yet, so the first click can never count as a double click.
     */
    private int mLastClickPosition = -1;

    private BnbItemCanSelectListener mCanSelectListener;
    private BnbItemSelectListener mSelectListener;
    private BnbItemDoubleClickListener mDoubleClickListener;

    public interface BnbItemCanSelectListener {
        boolean canSelect(int position);
    }

    public interface BnbItemSelectListener {
        void onSelect(int position);
    }

    public interface BnbItemDoubleClickListener {
        void onDoubleClick(int position);
    }

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setEntities(List<BottomNavigationEntity> entities) {
        // Everything is cleared first, so calling this again replaces the items instead of adding
        // to them. The current position keeps its old value.
        removeAllViews();
        mEntities.clear();
        mIcons.clear();
        mTexts.clear();
        mEntities.addAll(entities);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mEntities.size(); i++) {
            BottomNavigationEntity entity = mEntities.get(i);

            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(entity.getNormalIconRes());
            item.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));

            TextView text = new TextView(getContext());
            text.setText(entity.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setTextColor(ContextCompat.getColor(getContext(), entity.getNormalTextColorRes()));
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final int position = i;
            item.setOnClickListener(v -> onClickItem(position));
            // Width 0 with weight 1 splits the bar's width equally among all items.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            mIcons.add(icon);
            mTexts.add(text);
        }
    }

    /**
     * 刷新条目为选中或普通样式
     */
    public void refreshItem(int index, boolean selected) {
        // Out-of-range indexes are ignored, including any call made before setEntities.
        if (index < 0 || index >= mEntities.size()) {
            return;
        }
        BottomNavigationEntity entity = mEntities.get(index);
        mIcons.get(index).setImageResource(selected ? entity.getSelectedIconRes() : entity.getNormalIconRes());
        mTexts.get(index).setTextColor(ContextCompat.getColor(getContext(),
                selected ? entity.getSelectedTextColorRes() : entity.getNormalTextColorRes()));
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 走完整的选中流程，会回调选中监听
     */
    public void setCurrentPosition(int index) {
        // A veto leaves the position unchanged and the select listener is not called. With no
        // can-select listener every index passes, and the index is not range-checked here.
        if (mCanSelectListener != null && !mCanSelectListener.canSelect(index)) {
            return;
        }
        mCurrentPosition = index;
        if (mSelectListener != null) {
            mSelectListener.onSelect(index);
        }
    }

    private void onClickItem(int position) {
        long now = System.currentTimeMillis();
        // Two clicks on the same item less than 300ms apart count as a double click. The time is
        // updated on every click, so a third quick click counts again.
        if (position == mLastClickPosition && now - mLastClickTime < DOUBLE_CLICK_TIME
                && mDoubleClickListener != null) {
            mDoubleClickListener.onDoubleClick(position);
        }
        mLastClickPosition = position;
        mLastClickTime = now;
        // The select flow still runs after a double click, and on every click, including a click
        // on the current item.
        setCurrentPosition(position);
    }

    public void setBnbItemCanSelectListener(BnbItemCanSelectListener listener) {
        mCanSelectListener = listener;
    }

    public void setBnbItemSelectListener(BnbItemSelectListener listener) {
        mSelectListener = listener;
    }

    public void setBnbItemDoubleClickListener(BnbItemDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }
}
