/*
 * Shows the phone's contacts in a list with sticky letter headers and a letter side bar, and
 * returns the contact the user taps to the calling activity. LoadData reads contacts through
 * ContactDetails on a background thread and marks those whose first number already appears in a
 * saved group. Its callback then fills contacts and builds the adapter through initData. The
 * contacts list and the adapter rows are built in the same order, so one list position indexes
 * both. Tapping a marked contact only shows a toast; any other tap returns that MemberModel with
 * RESULT_OK and closes the screen.
 */
package app.editor.tool.photovideoapp.videocallerid.module3;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module1.CallGlob;
import app.editor.tool.photovideoapp.videocallerid.module1.CallPref;
import app.editor.tool.photovideoapp.videocallerid.module2.LettersView;
import app.editor.tool.photovideoapp.videocallerid.module4.ContactItem;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

import java.util.ArrayList;
import java.util.Iterator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is both the list's item click listener and the side bar's letter listener; both are
 * registered in initData.
 */
public class ContactActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, LettersView.OnTouchingLetterChangedListener {
    private Toolbar toolbar;
    private StickyListHeadersListView stickylist;
    private MemberAdapter adapter;
    /**
     * Rows for the adapter, one ContactItem for each entry of contacts, appended in the same
     * order.
     */
    private ArrayList<ContactItem> contactItems = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Filled once in the LoadData callback and read by position in onItemClick.
     */
    private ArrayList<MemberModel> contacts = new ArrayList<>();
    /**
     * Written by LoadData on its background thread, before any contact is marked.
     */
    private ArrayList<ThemeConfig> groups;
    private LettersView lettersView;

    private CallPref callPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        Window window = this.getWindow();
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.text_color_hint));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created before LoadData starts, because the background step reads the saved groups
        // through this object.
        callPref = new CallPref(ContactActivity.this);
        findViews();
        initToolbar();


        // The callback runs in onPostExecute on the main thread, so it may touch views.
        new LoadData(ContactActivity.this, new sendData() {
            @Override
            public void send(ArrayList<MemberModel> list) {
                contacts.addAll(list);
                initData(contacts);

            }
        }).execute();
    }


    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Contacts");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This listener replaces the one set in onCreate, so the navigation icon calls finish()
        // instead of onBackPressed().
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        emptyView = findViewById(R.id.empty);
        progressBar = findViewById(R.id.pb_loading);
        stickylist = findViewById(R.id.list);
        stickylist.setEmptyView(emptyView);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is used; the adapter gives 0 for "#", the
        // first row whose name starts with the letter, or -1 when none does, and -1 leaves the
        // list where it is.
        int position = adapter.getPositionForSection("" + s.charAt(0));
        if (position != -1) {
            stickylist.setSelection(position);
        }
    }

    private void initData(ArrayList<MemberModel> arrContact) {
        // With no contacts, no adapter is set and this activity is not registered for side bar or
        // item clicks. Both listeners are registered in the same main-thread call that creates the
        // adapter, so their callbacks run only once adapter exists.
        if (arrContact.size() > 0) {
            lettersView = findViewById(R.id.sideBar);
            lettersView.setOnTouchingLetterChangedListener(this);
            stickylist.setOnItemClickListener(this);
            for (MemberModel item : arrContact) {
                // isEmpty carries the taken flag set in LoadData, and the adapter colors those
                // rows differently.
                contactItems.add(new ContactItem(item.isEmpty(), item.getName()));
            }

            adapter = new MemberAdapter(this, contactItems);
            stickylist.setEmptyView(findViewById(R.id.empty));
            stickylist.setDrawingListUnderStickyHeader(true);
            stickylist.setAreHeadersSticky(true);
            stickylist.setAdapter(adapter);
            stickylist.setStickyHeaderTopOffset(-20);
            stickylist.setFastScrollEnabled(false);
            stickylist.setFastScrollAlwaysVisible(false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contacts directly because initData built the adapter rows from contacts
        // in order; a taken contact leaves this screen open.
        if (contacts.get(position).isEmpty()) {
            Toast.makeText(this, "Phone numbers are already selected in the other Group", Toast.LENGTH_SHORT).show();
        } else {
            Intent returnIntent = new Intent();
            // putExtra accepts the MemberModel, so it travels to the caller as a Serializable or
            // Parcelable extra.
            returnIntent.putExtra(CallGlob.RESULT_DATA, contacts.get(position));
            setResult(RESULT_OK, returnIntent);
            finish();
        }

    }

    /**
     * Call execute() once: onPreExecute and onPostExecute switch activity.progressBar on the main
     * thread, and doInBackground fills activity.groups.
     */
    public class LoadData extends AsyncTask<Void, Void, ArrayList<MemberModel>> {
        sendData callback;
        ContactActivity activity;

        public LoadData(ContactActivity activity, sendData callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<MemberModel> doInBackground(Void... params) {
            ArrayList<MemberModel> all = new ArrayList<>();
            // ContactDetails reads the whole email table in its constructor, here on the
            // background thread, before getContact reads the phone rows.
            all.addAll(new ContactDetails(activity).getContact());
            activity.groups = new ArrayList<>();
            activity.groups.addAll(activity.callPref.getDataGroup());
            // Contacts whose first number already belongs to a group are marked as taken
            for (ThemeConfig themeConfig : activity.groups) {
                // Every group number is checked against every contact. get(0) always has an
                // element, because getContact adds an entry only when its number list is
                // non-empty.
                for (String item : themeConfig.getArrNumber()) {
                    for (MemberModel memberModel : all) {
                        // Only each contact's first number is compared; PhoneNumberUtils.compare
                        // allows for formatting differences such as a country prefix.
                        // Every contact with that first number is marked, not only the earlier one.
                        if (PhoneNumberUtils.compare(memberModel.getNumber().get(0), item)) {
                            // The flag is never cleared here, so a contact that matches several
                            // group numbers simply stays marked.
                            memberModel.setEmpty(true);
                        }
                    }
                }
            }
            return all;

        }

        @Override
        protected void onPostExecute(ArrayList<MemberModel> list) {
            super.onPostExecute(list);
            activity.progressBar.setVisibility(View.GONE);
            // The progress bar is already hidden when the callback builds the list.
            callback.send(list);
        }
    }

    /**
     * Hands the loaded list from LoadData back to the activity on the main thread.
     */
    public interface sendData {
        void send(ArrayList<MemberModel> list);
    }
}
