/*
 * Builds an image cell and a video cell straight from MediaGridAdapter.getView with no recycled
 * view. It checks that only the video cell shows the play marker and that the thumbnail is a
 * square one third of the display width. Paths point at nothing, so only flags and layout sizes
 * are compared.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import app.editor.tool.photovideoapp.videocallerid.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaGridAdapterTest {

    @Test
    public void videoCellsShowMarkerAndCellsAreAThirdOfTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        MediaGridAdapter adapter = new MediaGridAdapter(context, new ArrayList<>(Arrays.asList(
                new MediaItem("file:///nowhere/a.png", false), new MediaItem("file:///nowhere/b.mp4", true))));
        View image = adapter.getView(0, null, grid);
        View video = adapter.getView(1, null, grid);

        assertEquals(View.GONE, image.findViewById(R.id.img_button_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_button_video).getVisibility());
        // Integer division, e.g. 480 px wide gives 160 px for both width and height.
        int third = context.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(third, video.findViewById(R.id.img_item).getLayoutParams().width);
        assertEquals(third, video.findViewById(R.id.img_item).getLayoutParams().height);
    }
}
