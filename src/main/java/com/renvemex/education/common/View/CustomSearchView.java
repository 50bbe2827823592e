/*
 * Search box with two faces: a real row with an EditText and a clear button, and a virtual bar
 * that acts as a tappable placeholder. The styleable decides which face shows at the start, and
 * the two setStyleHomeNav methods hide the real row and restyle the virtual bar. Typing drives the
 * clear button through a text watcher. The keyboard search action and the clear button feed
 * CustomSearchViewListener, while taps on this view or on the virtual bar feed the separate
 * click-view listener.
 */
package com.renvemex.education.common.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.gcssloop.widget.RCRelativeLayout;

public class CustomSearchView extends RelativeLayout {

    private RCRelativeLayout mRcrlContainer;
    private RelativeLayout mRlReal;
    private EditText mETSearch;
    private ImageButton mIBtnClear;
    private LinearLayout mLlVirtual;
    private ImageView mIvVirtual;
    private TextView mTvVirtual;

    private CustomSearchViewListener mListener;
    private OnCustomSearchViewClickViewListener mClickViewListener;

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        setupEvents();
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_search, this, true);
        mRcrlContainer = findViewById(R.id.rcrl_container);
        mRlReal = findViewById(R.id.rl_real);
        mETSearch = findViewById(R.id.et_search);
        mIBtnClear = findViewById(R.id.ibtn_clear);
        mLlVirtual = findViewById(R.id.ll_virtual);
        mIvVirtual = findViewById(R.id.iv_virtual);
        mTvVirtual = findViewById(R.id.tv_virtual);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView);
        String hint = typedArray.getString(1);
        // Editable is true by default. A non-editable box shows the virtual bar and an editable
        // one hides it with GONE. The hint is applied only when it is non-empty; otherwise the
        // layout's hint stays.
        boolean isEditable = typedArray.getBoolean(0, true);
        if(!TextUtils.isEmpty(hint)) {
            mETSearch.setHint(hint);
        }

        mLlVirtual.setVisibility(isEditable ? GONE : VISIBLE);
        typedArray.recycle();
    }

    private void setupEvents() {
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the text field does not
                // shift when the first character is typed or the last one is removed.
                if (s.length() == 0) {
                    mIBtnClear.setVisibility(View.INVISIBLE);
                } else {
                    mIBtnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires the watcher first, which hides this button, before the listener
        // hears about the clear.
        mIBtnClear.setOnClickListener(v -> {
            mETSearch.setText("");
            if(mListener != null) {
                mListener.onClickClear();
            }
        });

        // This view and the virtual bar both report onClickView, so the placeholder and the area
        // around it act alike.
        this.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if(mClickViewListener != null) {
                    mClickViewListener.onClickView();
                }
            }
        });

        mLlVirtual.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if(mClickViewListener != null) {
                    mClickViewListener.onClickView();
                }
            }
        });

        // Only the search action is consumed and reported. Returning false for other actions
        // leaves them to the default editor handling.
        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(mListener != null) {
                        mListener.onClickKeyboardSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public EditText getETSearch() {
        return mETSearch;
    }

    /**
     * Returns the current text as a plain String, which is "" when the field is empty.
     */
    public String getText() {
        return mETSearch.getText().toString();
    }

    /**
     * Converts the hint set from XML or through setHint; the search-cancel view falls back to this
     * value when the text is empty.
     */
    public String getHint() {
        return mETSearch.getHint().toString();
    }

    public void setEmpty() {
        mETSearch.setText("");
    }

    public void setText(String text) {
        mETSearch.setText(text);
    }

    public void setHint(String hint) {
        mETSearch.setHint(hint);
    }

    /**
     * Hides the real row with INVISIBLE so its space is kept. It then gives the virtual bar fixed
     * background and text colours and the white search icon, for a transparent navigation bar.
     */
    public void setStyleHomeNavTransparent() {
        VisibleUtils.setINVISIBLE(mRlReal);
        mLlVirtual.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        mTvVirtual.setTextColor(Color.parseColor("#CCFAFAFA"));
        mIvVirtual.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_search_search_white));
    }

    /**
     * Same layout change as the transparent style, with other fixed colours and the plain search
     * icon, for a white navigation bar.
     */
    public void setStyleHomeNavWhite() {
        VisibleUtils.setINVISIBLE(mRlReal);
        mLlVirtual.setBackgroundColor(Color.parseColor("#F2F3F7"));
        mTvVirtual.setTextColor(Color.parseColor("#CC8C8D91"));
        mIvVirtual.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_search_search));
    }

    /**
     * Receives the keyboard-search and clear callbacks; CustomSearchCancelView installs its own
     * listener here.
     */
    public void setCustomSearchViewListener(CustomSearchViewListener listener) {
        mListener = listener;
    }

    public void setOnCustomSearchViewClickViewListener(OnCustomSearchViewClickViewListener listener) {
        mClickViewListener = listener;
    }

    public interface CustomSearchViewListener {
        void onClickClear();
        void onClickKeyboardSearch();
    }

    public interface OnCustomSearchViewClickViewListener {
        void onClickView();
    }
}
