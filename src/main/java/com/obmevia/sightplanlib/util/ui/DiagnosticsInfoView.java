/*
 * A LinearLayout that shows a FlashSettings entry. Its label and title go into two TextViews, and
 * its two click listeners go onto two containers. The four child views are looked up in
 * onFinishInflate, so the view must be inflated from a layout that has those ids. Binding happens
 * in onAttachedToWindow when an entry is already set. setInfo stores a new entry and posts a
 * deferred runnable.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevia.sightplanlib.R;

import app.query.DeferredActionRunnable;

public class DiagnosticsInfoView extends LinearLayout {
    /**
     * May be null; attaching then binds nothing.
     */
    public FlashSettings info;
    /**
     * True from attach to detach.
     */
    public boolean attached = false;
    public TextView primaryText;
    public ViewGroup primaryContainer;
    public ViewGroup secondaryContainer;
    public TextView secondaryText;

    public DiagnosticsInfoView(Context context) {
        super(context);
    }


    public DiagnosticsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagnosticsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        // Uses the child fields set in onFinishInflate, so an entry must only be set on an
        // inflated view.
        if (info != null) {
            primaryText.setText(info.label);
            secondaryText.setText(info.title);
            primaryContainer.setOnClickListener(info.primaryMode);
            secondaryContainer.setOnClickListener(info.secondaryMode);

        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        primaryContainer = findViewById(R.id.primary_container);
        primaryText = findViewById(R.id.primary_label);
        secondaryContainer = findViewById(R.id.secondary_container);
        secondaryText = findViewById(R.id.secondary_label);

    }

    /**
     * Stores the entry and posts a DeferredActionRunnable to the view's queue rather than binding
     * on the spot.
     */
    public void setInfo(FlashSettings newInfo) {
        this.info = newInfo;


        post(new DeferredActionRunnable(this, 10));
    }


}
