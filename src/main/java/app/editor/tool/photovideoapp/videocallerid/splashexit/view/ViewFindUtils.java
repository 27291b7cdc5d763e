package app.editor.tool.photovideoapp.videocallerid.splashexit.view;

import android.view.View;

/**
 * Static helper whose generic return spares callers a cast.
 */
public class ViewFindUtils {

    /**
     * Looks up a view by id inside the given view's tree; null when there is none.
     */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
