/*
 * Reads phone and email rows from the Android contacts provider and turns them into MemberModel
 * entries, one for each display name with every distinct number of that name. Both constructors
 * first load all email rows, and a new entry takes the first email whose contact id matches its
 * row. getContact does the merge synchronously, then sorts names case-insensitively and puts side
 * bar letters first; getRowContact searches that result by number. readAllContact repeats the
 * merge in an AsyncTask and, instead of the whole list, returns one member for each requested
 * number through SendData.
 */
package app.editor.tool.photovideoapp.videocallerid.module3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.editor.tool.photovideoapp.videocallerid.module2.LettersView;
import app.editor.tool.photovideoapp.videocallerid.module5.EmailEntry;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactDetails {
    /**
     * Scratch flag for the partition loop in getContact, reset for each row.
     */
    private boolean matchedLetter = false;
    private ContentResolver mResolver;
    /**
     * Each (contact id, address) pair from the email table, loaded once per instance and scanned
     * in order for each new name.
     */
    private ArrayList<EmailEntry> mailEntries;
    private final static String[] COL_EMAIL = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA};
    /**
     * Column order matters: the loops read contact id, photo URI, display name, number, row _ID
     * and lookup key by indexes 0 to 5.
     */
    private final static String[] COL = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Contactables.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

    public ContactDetails(Context mContext) {
        mResolver = mContext.getContentResolver();
        mailEntries = new ArrayList<>();
        // With no selection this reads every email row, on whatever thread builds the object.
        Cursor cursor = mResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, COL_EMAIL, null, null, null);

        while (cursor.moveToNext()) {
            mailEntries.add(new EmailEntry(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
    }

    /**
     * Returns one entry per display name, holding all its numbers, sorted so names starting with a
     * side bar letter come before the rest.
     */
    public ArrayList<MemberModel> getContact() {
        ArrayList<MemberModel> members = new ArrayList<>();
        // Reused across rows; it points either at a merged entry's own list or at a fresh list for
        // a new name.
        ArrayList<String> numbers = null;
        // Number of the last entry added. An email match also sets it, so the no-email branch
        // below adds nothing for that row.
        String lastNumber = "";
        boolean isNewName = true;
        Cursor cursor = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COL, null, null, null);
        while (cursor.moveToNext()) {
            isNewName = true;
            int id = cursor.getInt(0);
            String photo = cursor.getString(1);
            String name = cursor.getString(2);
            // Only the first character is upper-cased, e.g. "ann lee" becomes "Ann lee", so name
            // matching stays case-sensitive after that letter.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            String number = cursor.getString(3);
            // Hyphens and spaces are removed, so "555-12 34" and "5551234" count as the same
            // number when merging.
            number = number.replace("-", "").trim();
            number = number.replace(" ", "");
            long rawId = cursor.getLong(4);
            String contactKey = cursor.getString(5);

            for (MemberModel memberModel : members) {
                // An exact name match merges rows from different contact ids. The entry keeps the
                // id, photo, email and keys of the first row that created it.
                if (name.equals(memberModel.getName())) {
                    if (memberModel.getNumber() != null) {
                        numbers = memberModel.getNumber();
                        if (!number.equals("")) {
                            // A number the name already has is not added again.
                            if (!numbers.contains(number)) {
                                numbers.add(number);
                            }
                        }
                        memberModel.setNumber(numbers);
                        isNewName = false;
                        break;
                    }
                }
            }
            // Only a name not merged above gets a new entry.
            if (isNewName) {
                numbers = new ArrayList<>();
                if (!number.equals("")) {
                    if (!numbers.contains(number) && !numbers.contains("somePhoneNumber")) {
                        numbers.add(number);
                    }

                }
                // A contact with an email and a number gets one entry carrying the first matching
                // address.
                for (int j = 0; j < mailEntries.size(); j++) {
                    // The size check stops a row with a blank number from creating an entry.
                    if (id == mailEntries.get(j).getId() && numbers.size() != 0) {
                        members.add(new MemberModel(id, photo, name, numbers, false, mailEntries.get(j).getMail(), rawId, contactKey));
                        lastNumber = number;
                        break;
                    }
                }
                // Otherwise an entry is added when the number differs from the previous one added.
                if (!lastNumber.equals(number)) {
                    if (numbers != null && numbers.size() != 0 && !numbers.contains("somePhoneNumber")) {
                        Log.e("contacts", "getContact: " + numbers);
                        Log.e("contacts1", "getContact: " + number);
                        members.add(new MemberModel(id, photo, name, numbers, false, "", rawId, contactKey));
                        lastNumber = number;
                    }
                }
            }

        }
        cursor.close();
        // Case-insensitive, so "adam" and "Alice" sort together. Collections.sort is stable, so
        // names equal ignoring case keep their provider order.
        Collections.sort(members, new Comparator<MemberModel>() {
            @Override
            public int compare(MemberModel o1, MemberModel o2) {
                String l = o1.getName();
                String r = o2.getName();
                return l.compareToIgnoreCase(r);
            }
        });

        // Names starting with a side bar letter come first, all others after them
        ArrayList<MemberModel> contactsRemainList = new ArrayList<>();
        ArrayList<MemberModel> contactsList = new ArrayList<>();
        for (MemberModel row : members) {
            matchedLetter = false;
            String name = row.getName();
            String firstLetter = name.substring(0, 1).toUpperCase();
            for (String item : LettersView.letters) {
                if (item.equals(firstLetter)) {
                    contactsList.add(row);
                    matchedLetter = true;
                    break;
                }
            }
            if (!matchedLetter) {
                contactsRemainList.add(row);
            }
        }
        // Appending the matched list before the rest keeps the sorted order inside each part.
        ArrayList<MemberModel> contact = new ArrayList<>();
        for (MemberModel row : contactsList) {
            contact.add(row);
        }
        for (MemberModel row : contactsRemainList) {
            contact.add(row);
        }
        return contact;
    }

    /**
     * Each call rebuilds the whole list from the provider. The first entry whose first number
     * matches wins, compared with PhoneNumberUtils.compare rather than string equality.
     */
    public MemberModel getRowContact(String number) {
        ArrayList<MemberModel> contactlist = getContact();
        for (MemberModel row : contactlist) {
            if (PhoneNumberUtils.compare(number, row.getNumber().get(0))) {
                return row;
            }
        }
        // With no match, the result is a MemberModel built only from the searched number.
        ArrayList<String > strings=new ArrayList<>();
       strings.add(number);
        return new MemberModel(strings);
    }

    /**
     * Takes the numbers to look up, an optional progress bar and a callback. The result has one
     * member for each requested number, in the same order.
     */
    public static class readAllContact extends AsyncTask<Void, Void, ArrayList<MemberModel>> {
        private ContentResolver mResolver;
        private ArrayList<EmailEntry> mailEntries;
        private boolean matchedLetter = false;
        private Context mContext;
        private ProgressBar progressBar;
        private SendData callback;
        /**
         * Requested numbers; a local variable in doInBackground has the same name, so this list is
         * read there as this.numbers.
         */
        private ArrayList<String> numbers;

        public readAllContact(Context context,ArrayList<String> numbers ,ProgressBar progressBar, SendData callback) {
            this.numbers=numbers;
            mContext = context;
            this.progressBar = progressBar;
            this.callback = callback;
            mResolver = context.getContentResolver();
            mailEntries = new ArrayList<>();
            // Runs on the thread that constructs the task, not in doInBackground.
            Cursor cursor = mResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, COL_EMAIL, null, null, null);

            while (cursor.moveToNext()) {
                mailEntries.add(new EmailEntry(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is optional; null skips both showing and hiding it.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }


        }

        @Override
        protected ArrayList<MemberModel> doInBackground(Void... params) {
            ArrayList<MemberModel> members = new ArrayList<>();
            // Holds the current name's numbers, in the same way as in getContact.
            ArrayList<String> numbers = null;
            Cursor cursor = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COL, null, null, null);
            while (cursor.moveToNext()) {
                boolean isKnownName = false;
                int id = cursor.getInt(0);
                String photo = cursor.getString(1);
                String name = cursor.getString(2);
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
                String number = cursor.getString(3);
                // Same cleanup as getContact except that there is no trim; removing spaces still
                // drops plain leading and trailing blanks.
                number = number.replace("-", "");
                number = number.replace(" ", "");
                long rawId = cursor.getLong(4);
                String contactKey = cursor.getString(5);
                // Unlike getContact there is no lastNumber rule, so two different names with the
                // same number both get entries.
                for (MemberModel item : members) {
                    if (name.equals(item.getName())) {
                        numbers = item.getNumber();
                        if (!number.equals("")) {
                            if (!numbers.contains(number)) {
                                numbers.add(number);
                            }
                        }
                        item.setNumber(numbers);
                        isKnownName = true;
                        break;
                    }
                }

                if (!isKnownName) {
                    numbers = new ArrayList<>();
                    if (!number.equals("")) {
                        if (!numbers.contains(number)) {
                            numbers.add(number);
                        }
                    }

                    // A new name with a number gets one entry, with its first matching email if any.
                    boolean isHas = numbers.size() != 0;
                    // The isHas guard skips the email scan when the name has no number.
                    for (int j = 0; isHas && j < mailEntries.size(); j++) {
                        if (id == mailEntries.get(j).getId()) {
                            members.add(new MemberModel(id, photo, name, numbers, false, mailEntries.get(j).getMail(), rawId, contactKey));
                            isHas = false;
                            break;
                        }
                    }
                    // Still true only when the name has a number and no email matched its id.
                    if (isHas) {
                        members.add(new MemberModel(id, photo, name, numbers, false, "", rawId, contactKey));
                    }
                }


            }
            cursor.close();
            Collections.sort(members, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel o1, MemberModel o2) {
                    String l = o1.getName();
                    String r = o2.getName();
                    return l.compareToIgnoreCase(r);
                }
            });

            // Names starting with a side bar letter come first, all others after them
            ArrayList<MemberModel> contactsRemainList = new ArrayList<>();
            ArrayList<MemberModel> contactsList = new ArrayList<>();
            for (MemberModel row : members) {
                matchedLetter = false;
                String name = row.getName();
                String firstLetter = name.substring(0, 1).toUpperCase();
                for (String item : LettersView.letters) {
                    if (item.equals(firstLetter)) {
                        contactsList.add(row);
                        matchedLetter = true;
                        break;
                    }
                }
                if (!matchedLetter) {
                    contactsRemainList.add(row);
                }
            }
            ArrayList<MemberModel> contact = new ArrayList<>();
            for (MemberModel row : contactsList) {
                contact.add(row);
            }
            for (MemberModel row : contactsRemainList) {
                contact.add(row);
            }

            ArrayList<MemberModel> contactItems = new ArrayList<>();
            // Each requested number maps to the first contact whose first number matches it;
            // numbers that match none get a number-only member.
            for (String key : this.numbers) {
                boolean isHas = false;
                for (MemberModel i : contact) {
                    // Example: requested ["5551234", "999"] with one contact whose first number is
                    // "5551234" gives that contact, then a placeholder. A duplicate request is
                    // answered twice, so the result size always equals the request size.
                    if (PhoneNumberUtils.compare(i.getNumber().get(0), key)) {
                        contactItems.add(i);
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(key);
                    // The placeholder has id 0 and an empty name, photo, email and keys, unlike
                    // the number-only entry built in getRowContact.
                    contactItems.add(new MemberModel(0, "", "", strings, false, "", 0L, ""));

                }
            }
            return contactItems;
        }

        @Override
        protected void onPostExecute(ArrayList<MemberModel> members) {
            super.onPostExecute(members);
            // The callback runs before the progress bar is hidden, the reverse of the order in
            // LoadData.
            callback.sendData(members);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives readAllContact's result on the main thread.
     */
    public interface SendData {
        void sendData(ArrayList<MemberModel> arr);
    }

}
