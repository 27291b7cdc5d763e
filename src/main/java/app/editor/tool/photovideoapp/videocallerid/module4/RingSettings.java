package app.editor.tool.photovideoapp.videocallerid.module4;

/**
 * The call-screen settings stored by CallPref: whether the default media is a video, whether the
 * video ringtone and its default screen are on, fullscreen playback, and the default media paths.
 */
public class RingSettings {
    /**
     * Of these flags only video has a setter; the others keep the values the constructor got.
     */
    private boolean video, bRingtone, bRingtoneDef, bFullscreen;
    /**
     * Of these paths only uriScreenDef has a setter; uriScreenFull stays as constructed.
     */
    private String uriScreenDef, uriScreenFull;

    public RingSettings(boolean video, boolean bRingtone, boolean bRingtoneDef, boolean bFullscreen, String uriScreenDef, String uriScreenFull) {
        this.video = video;
        this.bRingtone = bRingtone;
        this.bRingtoneDef = bRingtoneDef;
        this.bFullscreen = bFullscreen;
        this.uriScreenDef = uriScreenDef;
        this.uriScreenFull = uriScreenFull;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isbRingtone() {
        return bRingtone;
    }

    public boolean isbRingtoneDef() {
        return bRingtoneDef;
    }

    public boolean isbFullscreen() {
        return bFullscreen;
    }

    public String getUriScreenDef() {
        return uriScreenDef;
    }

    public void setUriScreenDef(String uriScreenDef) {
        this.uriScreenDef = uriScreenDef;
    }

    public String getUriScreenFull() {
        return uriScreenFull;
    }
}
