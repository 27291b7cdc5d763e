/*
 * Bundles one theme's settings: a ringtone title, the phone numbers it applies to, the media items
 * to display, a full-screen flag and a background URI string. The lists are kept by reference and
 * the getters return those same lists, so a caller that edits them changes this object; only the
 * flag and the background can be replaced through setters.
 */
package app.editor.tool.photovideoapp.videocallerid.module5;

import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can travel in an Intent or Bundle; MediaItem must also be Serializable or
 * writing this object fails at runtime.
 */
public class ThemeConfig implements Serializable {
    private String titleRingtone;
    private ArrayList<String> arrNumber;
    private ArrayList<MediaItem> arrDisplay;
    private boolean isFullscreen;
    private  String uriBackground;
    /**
     * Arguments are stored exactly as given, with no copying or null checks, so a null list stays
     * null here.
     */
    public ThemeConfig(String titleRingtone, ArrayList<String> arrNumber, ArrayList<MediaItem> arrDisplay, boolean isFullscreen, String uriBackground) {
        this.titleRingtone = titleRingtone;
        this.arrNumber = arrNumber;
        this.arrDisplay = arrDisplay;
        this.isFullscreen = isFullscreen;
        this.uriBackground = uriBackground;
    }

    public String getTitleRingtone() {
        return titleRingtone;
    }

    public ArrayList<String> getArrNumber() {
        return arrNumber;
    }

    public ArrayList<MediaItem> getArrDisplay() {
        return arrDisplay;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public String getUriBackground() {
        return uriBackground;
    }

    public void setUriBackground(String uriBackground) {
        this.uriBackground = uriBackground;
    }
}
