package com.obmevia.sightplanmobile.sharedui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

/**
 * EditText that keeps track of its text watchers so they can be
 * removed all at once.
 */
public class ImprovedEditText extends AppCompatEditText {
    /**
     * Mirrors every watcher added through addTextChangedListener, so clearWatchers can remove them
     * all.
     */
    public ArrayList<TextWatcher> watchers = new ArrayList<>();

    /**
     * Remove all the text watchers from the edit text.
     */
    public void clearWatchers() {
        if (watchers.size() <= 0) return;

        for (TextWatcher w : watchers) {
            removeTextChangedListener(w);
        }

        // The list is emptied only after each watcher has been detached from the view.
        watchers.clear();
    }

    @Override public final void addTextChangedListener(TextWatcher watcher) {
        // The list may not exist yet while the super constructor runs
        if (watchers == null) {
            watchers = new ArrayList<>();
        } else {
            // A watcher already in the list is ignored, so each one is registered only once.
            if (watchers.contains(watcher)) return;
        }

        watchers.add(watcher);

        super.addTextChangedListener(watcher);
    }

    public ImprovedEditText(Context context) {
        super(context);
    }

    public ImprovedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImprovedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
