/*
 * Edit text that reports taps and the back key to an optional listener. While attached it is its
 * own focus and click listener, so gaining focus or a click calls onEditTextTapped. Releasing back
 * before the input method handles it calls onImeBack. With no listener set, these events are not
 * reported.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Keyboard aware edittext that forwards keyboard back press and taps to a listener
 */
public class KeyboardAwareEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnClickListener {

    public EditTextEventListener listener;

    public KeyboardAwareEditText(Context pContext) {
        super(pContext);
    }

    public KeyboardAwareEditText(final Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
    }

    public KeyboardAwareEditText(final Context pContext, final AttributeSet pAttributes, int pDefaultStyle) {
        super(pContext, pAttributes, pDefaultStyle);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The listeners are cleared on detach and set again on attach, so focus or click listeners
        // set from outside are replaced each time the view attaches.
        this.setOnFocusChangeListener(null);
        this.setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setOnFocusChangeListener(this);
        this.setOnClickListener(this);
    }

    public void setOnEditTextImeBackListener(EditTextEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View pView, boolean hasFocus) {
        if(hasFocus && this.listener != null) {
            listener.onEditTextTapped();
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The event is dispatched first and its result returned unchanged; the listener hears only
        // the key-up of back, never the key-down.
        boolean result = super.dispatchKeyEvent(event);
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(this.listener != null) {
                getText().toString();
                listener.onImeBack();
            }
        }

        return result;
    }

    @Override
    public final void onClick(View pView) {
        if(this.listener != null) {
            this.listener.onEditTextTapped();
        }
    }

    public interface EditTextEventListener {
        void onImeBack();

        void onEditTextTapped();
    }
}
