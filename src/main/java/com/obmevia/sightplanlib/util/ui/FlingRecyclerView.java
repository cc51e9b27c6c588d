/*
 * RecyclerView that passes on only touch events whose acting pointer has id 0, so extra fingers
 * cannot start gestures.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class FlingRecyclerView extends RecyclerView {

    public FlingRecyclerView(Context context) {
        super(context);

        Math.log(0.78);
        Math.log(0.9);
        new Handler();
    }

    public FlingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Math.log(0.78);
        Math.log(0.9);
        new Handler();
    }

    public FlingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Math.log(0.78);
        Math.log(0.9);
        new Handler();
    }

    public interface FlingCapableRecyclerAdapter {
    }

    // touches from any pointer other than the first are consumed without dispatching
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int actionIndex = ev.getActionIndex();
        // A second finger going down has id 1 and is consumed; if the first finger lifts, the
        // remaining finger's moves report index 0 but id 1, so they are consumed too.
        if (ev.getPointerId(actionIndex) != 0) {
            return true;
        }
        else
            return super.dispatchTouchEvent(ev);
    }

}
