package app.editor.tool.photovideoapp.videocallerid.splashexit.model;

/**
 * One promo app of the exit and splash grids: its name, the link opened on a tap and its icon URL.
 */
public class AppList {
    private String appName;
    private String appUrl;
    /**
     * Holds Globals.strBanner followed by the server's icon_link, with no separator added by the
     * parser.
     */
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
