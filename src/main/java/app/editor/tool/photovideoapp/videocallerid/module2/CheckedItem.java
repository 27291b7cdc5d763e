/*
 * Immutable pairing of a ThemeConfig with a checked flag; both values are fixed at construction.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

public class CheckedItem {
    private boolean bCheck;
    private ThemeConfig obj;

    public CheckedItem(boolean bCheck, ThemeConfig obj) {
        this.bCheck = bCheck;
        this.obj = obj;
    }

    public boolean isbCheck() {
        return bCheck;
    }

    public ThemeConfig getObj() {
        return obj;
    }
}
