/*
 * Serializable gallery entry holding a display URI, a flag telling a video from an image, and a
 * selection flag that starts false; only the selection flag is expected to change after creation.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private String uriDisplay;
    private boolean video;
    private boolean isSelect = false;

    /**
     * Passing true for type marks the item as a video.
     */
    public MediaItem(String uri, boolean type) {
        this.uriDisplay = uri;
        this.video = type;
    }

    public String getUriDisplay() {
        return uriDisplay;
    }

    public void setUriDisplay(String uriDisplay) {
        this.uriDisplay = uriDisplay;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
