/*
 * Immutable holder for what one caller's screen needs: a phone name, a type name, a background URI
 * string, a MediaItem for the video, and flags for full-screen mode and a call check. Each field
 * is set once in the constructor and only read back through getters.
 */
package app.editor.tool.photovideoapp.videocallerid.module5;

import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;

public class CallerInfo
{
    private String phoneName, sTypeName, sUriBgr;
    private MediaItem dUriVideo;
    private boolean bCheckCall, isFullScreen ;

    /**
     * The parameter order differs from the field order, with isFullScreen before dUriVideo, so
     * check call sites against this signature.
     */
    public CallerInfo(String phoneName, String sTypeName, String sUriBgr, boolean isFullScreen,MediaItem dUriVideo, boolean bCheckCall) {
        this.phoneName = phoneName;
        this.sTypeName = sTypeName;
        this.sUriBgr = sUriBgr;
        this.dUriVideo=dUriVideo;
        this.bCheckCall=bCheckCall;
        this.isFullScreen=isFullScreen;
    }

    public MediaItem getdUriVideo() {
        return dUriVideo;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public String getsPhoneName() {
        return phoneName;
    }

    public String getsTypeName() {
        return sTypeName;
    }

    public String getsUriBgr() {
        return sUriBgr;
    }

    public boolean isbCheckCall() {
        return bCheckCall;
    }

}
