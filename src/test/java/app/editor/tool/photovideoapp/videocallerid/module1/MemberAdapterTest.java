/*
 * Checks MemberAdapter rows inside a ListView that is measured and laid out for real. shown()
 * reduces each row to "avatar-letter-or-photo name type", so one list assertion covers all four
 * rows. A horizontal swipe then opens the second row's trash button, and clicking it must report
 * that row's position to the callback and hide the button again.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberAdapterTest {

    private static MemberModel member(String name, String photo, String number) {
        // Every fixture has one number and identical other fields, so rows differ only by name and
        // photo.
        return new MemberModel(1, photo, name, new ArrayList<>(Arrays.asList(number)), false, "", 1L, "k");
    }

    private static String shown(View row) {
        TextView letter = row.findViewById(R.id.img_name);
        return (letter.getVisibility() == View.VISIBLE ? letter.getText() : "photo")
                + " " + ((TextView) row.findViewById(R.id.tv_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_typephone)).getText();
    }

    @Test
    public void rowsShowLetterPhotoOrNumberAndTrashRemoves() {
        // Covers a name starting with a letter, one starting with a digit, a member with a photo
        // URI, and a member built from numbers only with no name.
        ArrayList<MemberModel> models = new ArrayList<>(Arrays.asList(member("Bob", null, "5550101"),
                member("2Pac", null, "5550401"), member("Eve", "file:///nowhere/eve.png", "5550501"),
                new MemberModel(new ArrayList<>(Arrays.asList("5559999")))));
        List<Integer> removed = new ArrayList<>();
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new MemberAdapter(RuntimeEnvironment.getApplication(), models, removed::add));
        // Measuring and laying out at 480x800 makes the ListView create its child rows; without
        // it, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The letter is the first letter of the name. "#" is used when the name starts with a
        // non-letter or is missing, and a nameless member shows its number with type "unknown".
        assertEquals(Arrays.asList("B Bob mobile", "# 2Pac mobile", "photo Eve mobile", "# 5559999 unknown"),
                Arrays.asList(shown(list.getChildAt(0)), shown(list.getChildAt(1)), shown(list.getChildAt(2)),
                        shown(list.getChildAt(3))));

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // A leftward swipe from x=400 to x=100 over 60 ms on the row reveals its trash button.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 10, 0));
        View trash = row.findViewById(R.id.trash);
        assertEquals(View.VISIBLE, trash.getVisibility());

        trash.performClick();
        // The callback receives position 1, and the trash button becomes INVISIBLE again after the
        // click.
        assertEquals(Arrays.asList(1), removed);
        assertEquals(View.INVISIBLE, trash.getVisibility());
    }
}
