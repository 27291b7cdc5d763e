package app.editor.tool.photovideoapp.videocallerid.splashexit.model;

/**
 * One app of a category, featured or top list: the package opened in the store and its banner URL.
 */
public class CategoryAppList {
    /**
     * Used to build the store links opened on a tap.
     */
    private String appPackageName;
    /**
     * Globals.strBanner followed by the server's app_banner, no separator added.
     */
    private String appBanner;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }
}
