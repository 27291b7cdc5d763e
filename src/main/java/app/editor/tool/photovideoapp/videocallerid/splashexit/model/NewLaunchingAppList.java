package app.editor.tool.photovideoapp.videocallerid.splashexit.model;

/**
 * One newly launched app as the server lists it: its name and package.
 */
public class NewLaunchingAppList {
    private String appName;
    /**
     * Filled from the server's package_name; these entries keep no banner or icon.
     */
    private String appPackageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
