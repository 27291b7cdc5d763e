// Stand-in for com.daimajia.swipe.SwipeLayout (library not served on Maven Central); see below.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A stand-in for com.daimajia.swipe.SwipeLayout (library not served on Maven Central): a row whose
 * first child is the bottom view and last child the surface. Dragging the surface left opens the row
 * (the bottom view shows beside it), dragging right or close() closes it.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close();
    }

    public void open() {
        open = true;
        View bottom = getChildAt(0);
        bottom.setVisibility(VISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(-bottom.getWidth());
    }

    public void close() {
        open = false;
        getChildAt(0).setVisibility(INVISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Snaps open or shut past the touch slop; the library's surface follows the
                // finger.
                if (dx < -touchSlop && !open) {
                    open();
                } else if (dx > touchSlop && open) {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
