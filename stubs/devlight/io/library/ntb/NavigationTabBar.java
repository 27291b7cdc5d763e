// A stand-in for devlight.io's NavigationTabBar, which Maven Central does not serve: a bar of tab models
// (icon, selected icon, colour, title, badge) that selects a model on a tap and reports it to its listener.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Keeps a list of tab models and a selected index, paints each model in an equal-width cell with a
 * plain filled rectangle behind the selected one, and turns a tap's x into a cell index to select
 * it. Unlike the library's bar, this stub draws no animated pointer or icon motion, and the end
 * callback after an animated selection is only delayed by a fixed 200 ms.
 */
public class NavigationTabBar extends View {
    private static final long ANIMATION_DURATION = 200;

    private ArrayList<Model> mModels = new ArrayList<>();
    private int mIndex = -1;
    private OnTabBarSelectedIndexListener mOnTabBarSelectedIndexListener;
    // Page changes come only from a ViewPager joined to the bar; none is joined here.
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Model> getModels() {
        return mModels;
    }

    public void setModels(ArrayList<Model> models) {
        mModels = models;
        for (Model model : models) {
            model.mBar = this;
        }
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        mOnTabBarSelectedIndexListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Selects the model at index; the listener hears the start at once and the end after the
     * selection animation, or at once without one.
     */
    public void setModelIndex(final int index, boolean animate) {
        mIndex = index;
        invalidate();
        if (mOnTabBarSelectedIndexListener != null) {
            mOnTabBarSelectedIndexListener.onStartTabSelected(mModels.get(index), index);
        }
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (mOnTabBarSelectedIndexListener != null) {
                    mOnTabBarSelectedIndexListener.onEndTabSelected(mModels.get(index), index);
                }
            }
        };
        if (animate) {
            postDelayed(end, ANIMATION_DURATION);
        } else {
            end.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mModels.isEmpty() && getWidth() > 0) {
            int index = (int) (event.getX() * mModels.size() / getWidth());
            setModelIndex(Math.max(0, Math.min(index, mModels.size() - 1)), true);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mModels.isEmpty()) {
            return;
        }
        int cell = getWidth() / mModels.size();
        int height = getHeight();
        int icon = height / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(height / 6f);
        for (int i = 0; i < mModels.size(); i++) {
            Model model = mModels.get(i);
            int left = i * cell;
            if (i == mIndex) {
                mPaint.setColor(model.mColor);
                canvas.drawRect(left, 0, left + cell, height, mPaint);
            }
            Drawable drawable = i == mIndex && model.mSelectedIcon != null ? model.mSelectedIcon : model.mIcon;
            drawable.setBounds(left + (cell - icon) / 2, height / 8, left + (cell + icon) / 2, height / 8 + icon);
            drawable.draw(canvas);
            mPaint.setColor(i == mIndex ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(model.mTitle, left + cell / 2f, height - height / 12f, mPaint);
            if (model.mBadgeShown) {
                mPaint.setColor(i == mIndex ? Color.WHITE : Color.RED);
                canvas.drawText(model.mBadgeTitle, left + cell / 2f, height / 6f, mPaint);
            }
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable mIcon;
        private final int mColor;
        private Drawable mSelectedIcon;
        private String mTitle = "";
        private String mBadgeTitle = "";
        private boolean mBadgeShown;
        private View mBar;

        Model(Builder builder) {
            mIcon = builder.mIcon;
            mColor = builder.mColor;
            mSelectedIcon = builder.mSelectedIcon;
            mTitle = builder.mTitle;
            mBadgeTitle = builder.mBadgeTitle;
        }

        public void showBadge() {
            mBadgeShown = true;
            if (mBar != null) {
                mBar.invalidate();
            }
        }

        public void hideBadge() {
            mBadgeShown = false;
            if (mBar != null) {
                mBar.invalidate();
            }
        }

        public static class Builder {
            private final Drawable mIcon;
            private final int mColor;
            private Drawable mSelectedIcon;
            private String mTitle = "";
            private String mBadgeTitle = "";

            public Builder(Drawable icon, int color) {
                mIcon = icon;
                mColor = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                mSelectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                mTitle = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                mBadgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
