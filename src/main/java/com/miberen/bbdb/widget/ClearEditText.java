/*
 * Edit field that shows a clear icon in its right compound-drawable slot while it has focus and
 * text, and empties itself when a touch is released over that slot. The view is its own focus
 * listener and text watcher, both registered in init. They share the hasFocus flag: onTextChanged
 * reads it to decide whether to update the icon. afterTextChanged passes each new length to the
 * optional listener.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear button at its right end while it has focus and text. Each text change
 * is reported to the OnBgChangeListener with the new length, so the screen can enable its button.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private OnBgChangeListener mOnBgChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A right drawable set in the layout is kept as the clear icon; without one, a platform
        // cancel icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables draws each drawable with its own bounds, so the bounds are set
            // here: a square 1.2 times the text size, e.g. 48 px for 40 px text.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnBgChangeListener(OnBgChangeListener listener) {
        this.mOnBgChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test reads the right slot as it is now, so while the icon is hidden a tap falls
        // through to normal editing. Only x is checked: a release within the icon's width, left of
        // the right padding, clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // The watcher then runs, which hides the icon and reports length 0 to the
                // listener.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Losing focus hides the icon even when text remains.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so any set in the layout
        // survive.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays as onFocusChange left it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnBgChangeListener != null) {
            // This fires for every change, including setText from code and the clear tap.
            mOnBgChangeListener.bgChange(this, s.length());
        }
    }

    public interface OnBgChangeListener {
        /**
         * view is the edited ClearEditText, length its new text length.
         */
        void bgChange(View view, int length);
    }
}
