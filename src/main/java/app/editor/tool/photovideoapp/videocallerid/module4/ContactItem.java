package app.editor.tool.photovideoapp.videocallerid.module4;

/**
 * One row of the contact picker: the contact's name and whether it already belongs to a group.
 */
public class ContactItem {
    /**
     * True when the contact already belongs to a group; only the constructor sets it.
     */
    private boolean bCheck;
    private String sName;

    public ContactItem(boolean bCheck, String sName) {
        this.bCheck = bCheck;
        this.sName = sName;
    }

    public boolean isbCheck() {
        return bCheck;
    }

    public String getsName() {
        return sName;
    }
}
