// Stand-in for the device's contacts provider (ContactsContract), which Robolectric lacks; see below.
package contactsprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * A stand-in for the device's contacts provider (ContactsContract), which Robolectric lacks. It answers
 * queries on Phone.CONTENT_URI and Email.CONTENT_URI (projection, selection with args, sort order) over
 * rows that a test or run adds, kept in an in-memory SQLite database of the registered instance.
 * <p>
 * Usage (each registration starts empty):
 * <pre>
 *   Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
 *   ContactsProvider.addContact(1, "Anna", null, null, "+1 555 0100", "555-0101");
 *   ContactsProvider.addContact(2, "Bob", "bob@example.com", "file:///tmp/bob.png", "5550102");
 * </pre>
 */
public class ContactsProvider extends ContentProvider {
    private static final int PHONES = 1;
    private static final int EMAILS = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private static ContactsProvider current;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                + "display_name TEXT, data1 TEXT, photo_uri TEXT, lookup TEXT)");
        // No photo_uri column for emails, so projecting it fails here; the device provider serves
        // it.
        db.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                + "display_name TEXT, data1 TEXT, lookup TEXT)");
        current = this;
        return true;
    }

    /**
     * Adds a contact to the provider registered last: one phone row per number and, when email is
     * not null, one email row. photoUri may be null.
     */
    public static void addContact(int id, String name, String email, String photoUri, String... numbers) {
        if (current == null) {
            throw new IllegalStateException("register ContactsProvider under ContactsContract.AUTHORITY first");
        }
        for (String number : numbers) {
            ContentValues values = row(id, name);
            values.put("data1", number);
            values.put("photo_uri", photoUri);
            current.db.insert("phones", null, values);
        }
        if (email != null) {
            ContentValues values = row(id, name);
            values.put("data1", email);
            current.db.insert("emails", null, values);
        }
    }

    private static ContentValues row(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("display_name", name);
        values.put("lookup", "lookup" + id);
        return values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case PHONES:
                builder.setTables("phones");
                break;
            case EMAILS:
                builder.setTables("emails");
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri: " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == PHONES ? ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                : ContactsContract.CommonDataKinds.Email.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The device provider takes inserts, deletes and updates; this one only takes rows through
        // addContact.
        throw new UnsupportedOperationException("read-only; use ContactsProvider.addContact");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
