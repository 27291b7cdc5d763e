/*
 * Tests ContactActivity and ContactDetails against a contacts provider filled per test.
 * startPicker builds the activity and waits for the loading spinner to disappear. The rows of the
 * sticky-header list are then read back as "header|name", with " red" added for rows painted in
 * the marked colour. The tests cover section order, the side-bar letter index, refusing a contact
 * whose number already belongs to a stored group, the empty view, and readAllContact's callback.
 * waitFor mixes looper idling with real sleeps because loading completes after the call that
 * starts it.
 */
package app.editor.tool.photovideoapp.videocallerid.module3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module1.CallGlob;
import app.editor.tool.photovideoapp.videocallerid.module1.CallPref;
import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;
import app.editor.tool.photovideoapp.videocallerid.module4.ContactItem;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;
import contactsprovider.ContactsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    @Before
    public void setUp() {
        // Registers the provider under the contacts authority for every test; contacts are added
        // by each test itself.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 300 times with 10 ms sleeps; the final assert fails the test if the
        // condition never became true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ContactActivity startPicker() throws InterruptedException {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        View progress = activity.findViewById(R.id.pb_loading);
        waitFor(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void picksSortedFreeContactAndRefusesGroupedOne() throws Exception {
        // A lowercase name with two numbers in different formats; the result expects "Bob" and
        // both numbers without separators.
        ContactsProvider.addContact(1, "bob", null, null, "555-0101", "555 0102");
        ContactsProvider.addContact(2, "Anna", "anna@example.com", null, "5550201");
        ContactsProvider.addContact(3, "Carl", null, null, "5550301");
        ContactsProvider.addContact(4, "2Pac", null, null, "5550401");
        ContactsProvider.addContact(5, "Eve", "eve@example.com", null, "");
        ContactsProvider.addContact(6, "Dora", null, null, "555 0301");
        // The stored group holds "555-0301", which matches Carl's "5550301" and Dora's "555 0301"
        // regardless of formatting.
        new CallPref(RuntimeEnvironment.getApplication()).saveDataGroup(Collections.singletonList(new ThemeConfig(
                "Friends", new ArrayList<>(Arrays.asList("555-0301")), new ArrayList<MediaItem>(), false, "")));

        ContactActivity activity = startPicker();
        StickyListHeadersListView sticky = activity.findViewById(R.id.list);
        ListView list = sticky.getWrappedList();
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            WrapperView row = (WrapperView) list.getChildAt(i);
            // Only the first row of each section carries a header, so later rows in a section
            // contribute just the name.
            String header = row.hasHeader() ? ((TextView) row.getHeader()).getText() + "|" : "";
            rows.add(header + ((TextView) row.getItem().findViewById(R.id.text)).getText()
                    + (((ColorDrawable) row.getItem().getBackground()).getColor() == Color.parseColor("#FF6B6B") ? " red" : ""));
        }
        // Dora shares Carl's grouped number; Eve has no number and is left out.
        assertEquals(Arrays.asList("A|Anna", "B|Bob", "C|Carl red", "D|Dora red", "2|2Pac"), rows);

        // Sliding down the side bar: "C" selects Carl's row, "Z" (no row) keeps it, "#" goes to the top.
        View sideBar = activity.findViewById(R.id.sideBar);
        int[] selected = new int[3];
        // Band indexes on a 27-band bar, touched at each band's middle: y = height × (index + 0.5)
        // / 27, e.g. height 270 and index 2 give y = 25.
        int[] letters = {2, 25, 26};
        for (int i = 0; i < 3; i++) {
            sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    5, sideBar.getHeight() * (letters[i] + 0.5f) / 27, 0));
            // Records the selected position after each touch, in the order C, Z, #.
            selected[i] = list.getSelectedItemPosition();
        }
        assertEquals("[2, 2, 0]", Arrays.toString(selected));

        // Position 2 is Carl, whose number is grouped; the click shows a toast and the picker
        // stays open.
        list.performItemClick(null, 2, 2);
        assertEquals("Phone numbers are already selected in the other Group", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Position 1 is Bob; the click finishes the activity with the picked member as a
        // serializable extra.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MemberModel picked = (MemberModel) shadowOf(activity).getResultIntent().getSerializableExtra(CallGlob.RESULT_DATA);
        assertEquals("Bob", picked.getName());
        assertEquals(Arrays.asList("5550101", "5550102"), picked.getNumber());
    }

    @Test
    public void noContactsShowsEmptyView() throws Exception {
        ContactActivity activity = startPicker();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        // An adapter with no items has no sections.
        assertEquals(0, new MemberAdapter(activity, new ArrayList<ContactItem>()).getSections().length);
    }

    @Test
    public void readAllContactKeepsUnknownNumberAfterContact() throws Exception {
        ContactsProvider.addContact(2, "Anna", "anna@example.com", null, "5550201");
        List<List<MemberModel>> got = new ArrayList<>();
        // "555-0201" should match Anna's "5550201" despite the dash; "5559999" matches no contact.
        // Results arrive once through got::add.
        new ContactDetails.readAllContact(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("555-0201", "5559999")), null, got::add).execute();
        waitFor(() -> !got.isEmpty());
        List<MemberModel> members = got.get(0);
        assertEquals(2, members.size());
        assertEquals("Anna", members.get(0).getName());
        // The unknown number comes after the contact, with an empty name and its number unchanged.
        assertEquals("", members.get(1).getName());
        assertEquals(Collections.singletonList("5559999"), members.get(1).getNumber());
    }
}
