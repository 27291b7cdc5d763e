package app.editor.tool.photovideoapp.videocallerid.module5;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One contact as a group member: its provider ids, photo, name, numbers and email. A member built
 * from numbers alone has an empty name and no photo. Serializable, as it travels in an Intent.
 */
public class MemberModel implements Serializable {
    private int id;
    private String photoUri, name, mail, contactKey;
    private ArrayList<String> numbers;
    private boolean empty;
    private long rawId;

    public MemberModel(int id, String photoUri, String name, ArrayList<String> numbers, boolean empty, String mail, long rawId, String contactKey) {
        this.id = id;
        this.photoUri = photoUri;
        this.name = name;
        this.numbers = numbers;
        this.empty = empty;
        this.mail = mail;
        this.rawId = rawId;
        this.contactKey = contactKey;
    }

    public MemberModel(ArrayList<String> numbers) {
        // Defaults: ids 0, a null photo and empty strings for name, email and key, so getPhotoUri
        // needs a null check while getName does not.
        this(0, null, "", numbers, false, "", 0L, "");
    }

    public String getName() {
        return name;
    }

    /**
     * The list is held, not copied, so changes the caller makes to it show through here.
     */
    public ArrayList<String> getNumber() {
        return numbers;
    }

    public void setNumber(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
