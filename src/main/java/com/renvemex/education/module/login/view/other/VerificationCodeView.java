/*
 * Shows a row of single-character code boxes and collects digits into them. The boxes are plain
 * TextViews placed by left margins. A transparent, full-size WiseEditText laid over them takes the
 * keyboard input: each typed character is moved into the box at currentFocusPosition and the edit
 * field is emptied again, while the delete key clears the previous box. resetCursorPosition keeps
 * the highlighted background and the edit field's cursor on the current box. The listener is told
 * when the last box is filled.
 */
package com.renvemex.education.module.login.view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.renvemex.education.R;

import java.lang.reflect.Field;

/**
 * 验证码控件
 */
public class VerificationCodeView extends RelativeLayout {
    /**
     * One box per code character, length codeNum, created once in initView.
     */
    private TextView[] textViews;
    /**
     * Holds no lasting text, because the watcher empties it after each character; it supplies
     * focus, the number keyboard and the cursor.
     */
    private WiseEditText editText;

    /**
     * 验证码长度
     */
    private int codeNum;
    /**
     * 单个验证码宽度
     */
    private float codeWidth;
    /**
     * 单个验证码高度
     */
    private float codeHeight;
    /**
     * 验证码文本颜色
     */
    private int textColor;
    /**
     * 验证码文本大小
     */
    private int textSize;
    /**
     * 验证码文本是否是粗体
     */
    private boolean textBold;
    /**
     * 验证码文本背景
     */
    private Drawable textDrawable;
    /**
     * 验证码获取焦点时文本背景
     */
    private Drawable textFocusedDrawable;

    /**
     * 是否显示密码
     */
    private boolean showPassword = false;
    /**
     * 验证码之间间距
     */
    private float dividerWidth = 0;

    private TextWatcher watcher;
    private View.OnKeyListener onKeyListener;

    /**
     * Index of the box that gets the next character, from 0 to codeNum; codeNum means every box is
     * filled.
     */
    private int currentFocusPosition = 0;

    /**
     * May be null, in which case a completed entry is not reported.
     */
    private OnVerificationCodeViewListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the styled attributes with defaults of four boxes of 50dp by 50dp, then builds the
     * views and listeners and highlights the first box. initView must run before initListener
     * because the listeners attach to the edit field it creates.
     */
    private void init(Context mContext, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);

        // 按 R.styleable.VerificationCodeView 中的属性下标读取
        codeNum = ta.getInteger(6, 4);
        codeWidth = ta.getDimensionPixelSize(8, (int) dip2px(50, mContext));
        codeHeight = ta.getDimensionPixelSize(4, (int) dip2px(50, mContext));
        textColor = ta.getColor(3, this.getResources().getColor(R.color.text_main_red));
        textSize = ta.getDimensionPixelSize(7, getResources().getDimensionPixelOffset(R.dimen.sp_30));
        textBold = ta.getBoolean(2, false);
        textDrawable = ta.getDrawable(1);
        textFocusedDrawable = ta.getDrawable(0);
        showPassword = ta.getBoolean(5, false);

        // Every needed value has been copied into fields, so the TypedArray can be recycled here.
        ta.recycle();

        // A missing background attribute falls back to a drawable resource, so resetCursorPosition
        // has a background to apply.
        if (textDrawable == null) {
            textDrawable = getResources().getDrawable(R.drawable.bg_verify_code_normal);
        }
        if (textFocusedDrawable == null) {
            textFocusedDrawable = getResources().getDrawable(R.drawable.bg_verify_code_normal);
        }

        initView(mContext);
        initListener();

        resetCursorPosition();
    }

    /**
     * Adds the boxes first and the edit field last, so the edit field is drawn above the boxes.
     * Box sizes come from codeWidth and codeHeight; horizontal positions are set later by
     * layoutTextView.
     */
    private void initView(Context context) {
        textViews = new TextView[codeNum];
        for (int i = 0; i < codeNum; i++) {
            TextView textView = new TextView(context);
            // 文本居中
            textView.setGravity(Gravity.CENTER);
            // 文本样式
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // 是否加粗
            if (textBold) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // 去掉字体上下留白
            textView.setIncludeFontPadding(false);

            // 是否显示密码
            if (showPassword) {
                // The password variation makes the TextView mask the digit it shows.
                textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

            textViews[i] = textView;
            this.addView(textView);

            // 文本框居中
            LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
            textParams.addRule(CENTER_VERTICAL);
            textParams.width = (int) codeWidth;
            textParams.height = (int) codeHeight;
        }

        // 字符输入（获取焦点）view
        editText = new WiseEditText(context);
        // Transparent so only the boxes and the cursor show.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Called after editText exists, since setCursorRes writes into it.
        setCursorRes(R.drawable.cursor);
        this.addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initListener() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A single new character is copied to the current box, and longer text such as a
                // paste is dropped. Either way the field is emptied, which fires this watcher
                // again with an empty string that the isEmpty check skips.
                String str = editable.toString();
                if (!TextUtils.isEmpty(str)) {
                    if (str.length() == 1) {
                        setText(str);
                    }
                    editText.setText("");
                }
            }
        };
        editText.addTextChangedListener(watcher);

        onKeyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is handled, so one press removes one character;
                // returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteCode();
                    return true;
                }
                return false;
            }
        };
        // Delete is routed to deleteCode because the edit field holds no text of its own to
        // delete.
        editText.setSoftKeyListener(onKeyListener);
    }

    /**
     * Gives the current box the focused background and every other box the normal one. It then
     * moves the cursor by left-padding the edit field to the centre of the current box. Example:
     * codeWidth 150, dividerWidth 40, position 2 gives x = 75 + 300 + 80 = 455.
     */
    private void resetCursorPosition() {
        for (int i = 0; i < codeNum; i++) {
            TextView textView = textViews[i];
            if (i == currentFocusPosition) {
                textView.setBackgroundDrawable(textFocusedDrawable);
            } else {
                textView.setBackgroundDrawable(textDrawable);
            }
        }

        // With a single box the padding is left as is; once every box is filled the cursor is
        // hidden.
        if (codeNum > 1) {
            if (currentFocusPosition < codeNum) {
                editText.setCursorVisible(true);
                // x 坐标
                float x = codeWidth / 2 + currentFocusPosition * codeWidth + currentFocusPosition * dividerWidth;
                editText.setPadding((int) x, 0, 0, 0);
            } else {
                editText.setCursorVisible(false);
            }
        }
    }

    private void deleteCode() {
        // Nothing to delete before the first box.
        if (currentFocusPosition == 0) {
            return;
        }

        // Steps back first because currentFocusPosition points past the last filled box; with
        // three digits entered it goes from 3 to 2 and clears box 2.
        currentFocusPosition--;
        textViews[currentFocusPosition].setText("");
        resetCursorPosition();
    }

    // 布局各验证码位置
    private void layoutTextView() {
        // Spreads the boxes over the inner width by splitting the space left after all boxes
        // evenly between them. Example: width 720, codeWidth 150, four boxes gives dividerWidth
        // (720 - 600) / 3 = 40 and left margins 190, 380, 570, while box 0 keeps margin 0. A width
        // narrower than all boxes gives a negative divider, so the boxes overlap.
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (codeNum > 1) {
            dividerWidth = (width - codeWidth * codeNum) / (codeNum - 1);
            for (int i = 1; i < codeNum; i++) {
                float x = codeWidth * i + dividerWidth * i;
                LayoutParams textParams = (LayoutParams) textViews[i].getLayoutParams();
                textParams.leftMargin = (int) x;
            }
        }

        // The edit field spans the inner width at one box height, centred vertically, so it covers
        // the row of boxes.
        editText.setWidth((int) width);
        editText.setHeight((int) codeHeight);
        LayoutParams editParams = (LayoutParams) editText.getLayoutParams();
        editParams.addRule(CENTER_VERTICAL);
    }

    private void setText(String str) {
        // Characters after the last box is filled are ignored.
        if (currentFocusPosition >= codeNum) {
            return;
        }

        textViews[currentFocusPosition].setText(str);
        currentFocusPosition++;
        resetCursorPosition();

        // 输入完成后的回调
        if (currentFocusPosition >= codeNum) {
            if (mListener != null) {
                mListener.finish();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height, as with wrap_content, is replaced by an exact 80dp; other modes pass
        // through.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            int height = (int) dip2px(80, getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Margins are computed only while dividerWidth is still 0, which is normally the first
        // layout; later size changes keep the first spacing.
        super.onLayout(changed, l, t, r, b);
        if (dividerWidth == 0) {
            layoutTextView();
        }
    }

    /**
     * Converts dp to pixels with the current display metrics.
     */
    private float dip2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // 设置EditText光标的drawable资源
    public void setCursorRes(@DrawableRes int cursorRes) {
        // Sets TextView's private cursor drawable field through reflection; if the field cannot be
        // found or set, the exception is swallowed and the default cursor stays.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, cursorRes);
        } catch (Exception e) {
        }
    }

    /**
     * 获取内容
     *
     * @return 内容
     */
    public String getContent() {
        // Joins the boxes in order; empty boxes add nothing, so a partial entry gives a shorter
        // string.
        StringBuilder content = new StringBuilder();
        for (TextView textView : textViews) {
            content.append(textView.getText());
        }
        return content.toString();
    }

    /**
     * 是否填满
     *
     * @return 是否填满
     */
    public boolean isFinish() {
        // True only when every box has text, regardless of currentFocusPosition.
        for (TextView textView : textViews) {
            if (TextUtils.isEmpty(textView.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除内容
     */
    public void clear() {
        // Empties every box and puts the highlight and cursor back on the first.
        for (TextView textView : textViews) {
            textView.setText("");
        }
        currentFocusPosition = 0;
        resetCursorPosition();
    }


    public void setOnVerificationCodeViewListener(OnVerificationCodeViewListener listener) {
        this.mListener = listener;
    }

    /**
     * finish is called from setText once the last box has been filled.
     */
    public interface OnVerificationCodeViewListener {
        void finish();
    }

}
