/*
 * Holds one category's name and image reference as plain get/set fields. FragmentCatwiseApps sends
 * the name as an intent extra, and ServerCategoryAdapter loads the image.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.model;

public class ServerCategory {
    private String serverCategoryName;
    /**
     * Passed straight to Glide's load, so it must be a string that Glide can resolve.
     */
    private String serverCategoryImage;

    public String getServerCategoryName() {
        return serverCategoryName;
    }

    public void setServerCategoryName(String serverCategoryName) {
        this.serverCategoryName = serverCategoryName;
    }

    public String getServerCategoryImage() {
        return serverCategoryImage;
    }

    public void setServerCategoryImage(String serverCategoryImage) {
        this.serverCategoryImage = serverCategoryImage;
    }
}
