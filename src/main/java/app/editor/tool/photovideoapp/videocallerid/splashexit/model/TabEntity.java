/*
 * Gives the tab layout library's CustomTabEntity a fixed title, which getTabTitle returns
 * unchanged.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title only.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
