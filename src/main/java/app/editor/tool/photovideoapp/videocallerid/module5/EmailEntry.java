package app.editor.tool.photovideoapp.videocallerid.module5;

/**
 * One email row of the contacts provider: the contact id it belongs to and the address.
 */
public class EmailEntry {
    /**
     * Several entries can carry the same id, one for each address of a contact.
     */
    private int id;
    private String mail;

    public EmailEntry(int id, String mail) {
        this.id = id;
        this.mail = mail;
    }

    public int getId() {
        return id;
    }

    public String getMail() {
        return mail;
    }
}
