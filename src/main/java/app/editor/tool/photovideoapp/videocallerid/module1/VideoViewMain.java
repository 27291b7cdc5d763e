/*
 * VideoView that fills its parent while keeping the video's aspect ratio, cropping instead of
 * letterboxing. onMeasure enlarges the dimension the parent did not fill, and layout shifts the
 * view by half the overflow so the picture stays centred.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewMain extends VideoView
{
    /**
     * Horizontal and vertical offsets computed in onMeasure and applied in layout; both are reset
     * to zero on every measure.
     */
    private int leftAdjustment;
    private int topAdjustment;

    public VideoViewMain(Context context)
    {
        super(context);
    }

    public VideoViewMain(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VideoViewMain(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        int defaultWidth = getDefaultSize(0, widthMeasureSpec);
        int defaultHeight = getDefaultSize(0, heightMeasureSpec);
        leftAdjustment = 0;
        topAdjustment = 0;
        // Example: with a 1080x1920 parent and a super-measured size of 1080x608, the width equals
        // the parent width, so it becomes (int)(1080/608*1920) = 3410 and leftAdjustment becomes
        // -(3410-1080)/2 = -1165.
        if (measuredWidth == defaultWidth)
        {
            measuredWidth = (int) ((float) measuredWidth / measuredHeight * defaultHeight);
            setMeasuredDimension(measuredWidth, defaultHeight);
            leftAdjustment = -(measuredWidth - defaultWidth) / 2;
        }
        else
        {
            // The other case, where the width fell short: the height is scaled up to match the
            // full parent width, and the view shifts upward by half the excess.
            measuredWidth = (int) ((float) measuredHeight / measuredWidth * defaultWidth);
            setMeasuredDimension(defaultWidth, measuredWidth);
            topAdjustment = -(measuredWidth - defaultHeight) / 2;
        }
    }

    @Override
    public void layout(int l, int t, int r, int b)
    {
        // Negative offsets move the oversized view left or up so its centre lines up with the
        // parent's.
        super.layout(l + leftAdjustment, t + topAdjustment, r + leftAdjustment, b + topAdjustment);
    }
}
