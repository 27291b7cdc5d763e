/*
 * Draws 27 labels stacked in equal cells down the view's height and maps a touch's vertical
 * position to a cell index. When the touched cell changes during a press, the view highlights that
 * label and passes it to the registered listener. Lifting or cancelling the touch clears the
 * highlight.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical side bar of letters; touching or sliding over a letter reports it to the listener.
 */
public class LettersView extends View {
    /**
     * Public and mutable; drawing and hit-testing both divide by its length, so changing it
     * reshapes every cell.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted cell, or -1 when no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LettersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / letters.length;
        paint.setTextSize(cell * 0.7f);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on a 540-pixel view, y = 100 gives 100 / 540 * 27 = 5.0, so index 5, which is
        // "F"; a drag well past either edge gives an index outside 0..26, which the range check
        // below ignores.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
