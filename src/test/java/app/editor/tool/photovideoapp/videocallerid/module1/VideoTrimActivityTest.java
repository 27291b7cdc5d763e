/*
 * Runs VideoTrimActivity on a real 3-second MP4 copied from test resources and checks Save, Cancel
 * and a file that is not a video. setUp stores settings whose default video is an existing file,
 * "earlier", so a successful save can be seen replacing and deleting it, and a failed one leaving
 * it alone. save() clicks Save and pumps the main looper until the progress dialog closes, because
 * trimming finishes later. The saved file is opened with mp4parser to check its length and first
 * track.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module4.RingSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File clip, outDir, earlier;
    private CallPref prefs;

    @Before
    public void setUp() throws Exception {
        clip = tmp.newFile("clip.mp4");
        // Reads clip.mp4 from the root of the test resources; REPLACE_EXISTING is needed because
        // newFile has already created an empty file at that path.
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        outDir = tmp.newFolder("out");
        earlier = tmp.newFile("earlier.mp4");
        prefs = new CallPref(RuntimeEnvironment.getApplication());
        // The default video already points at "earlier", so a save has something to replace.
        prefs.saveDataSetting(new RingSettings(false, true, true, false, earlier.getPath(), ""));
    }

    private VideoTrimActivity start(String path) {
        // Passes the source video path and the output directory the trimmed file must be written
        // into.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", path)
                .putExtra("EXTRA_VIDEO_OUT_PATH", outDir.getPath());
        return Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
    }

    private void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Searches by visible text only inside the timeline view and clicks the first match; with
        // no match, get(0) throws.
        activity.findViewById(R.id.timeLine).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Clicks Save and waits (bounded) until the trimming dialog has closed again. */
    private void save(Activity activity) throws InterruptedException {
        click(activity, "Save");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits at most 3000 × 10 ms, about 30 s of real time, idling the looper on each pass so
        // completion callbacks run.
        for (int i = 0; i < 3000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveStoresTrimmedClipAsDefaultVideoAndReturnsIt() throws Exception {
        VideoTrimActivity activity = start(clip.getPath());
        save(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File result = new File(shadowOf(activity).getResultIntent().getStringExtra("URI_RESULT"));
        assertTrue(result.exists());
        assertEquals(outDir, result.getParentFile());
        try (IsoFile iso = new IsoFile(result)) {
            MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
            // Seconds are duration divided by timescale, e.g. 3000 / 1000 = 3.0.
            double seconds = (double) mvhd.getDuration() / mvhd.getTimescale();
            assertEquals(3.0, seconds, 0.3); // the 3 s clip is within the 1000 s max, so it is kept whole
            // The first track's handler type must be "vide", meaning it is a video track.
            assertEquals("vide", iso.getMovieBox().getBoxes(TrackBox.class).get(0).getMediaBox().getHandlerBox().getHandlerType());
        }
        RingSettings settings = prefs.getDataSetting();
        // The saved file becomes the default video and the video flag is set.
        assertEquals(result.getPath(), settings.getUriScreenDef());
        assertTrue(settings.isVideo());
        // The earlier default file is deleted once it is replaced.
        assertFalse(earlier.exists());
    }

    @Test
    public void cancelReturnsCanceled() {
        VideoTrimActivity activity = start(clip.getPath());
        click(activity, "Cancel");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void notAVideoClosesDialogAndKeepsSettings() throws Exception {
        // Text content behind an .mp4 name, so only the content can reveal it is not a video.
        File text = tmp.newFile("notes.mp4");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("just some text, not a video".getBytes("UTF-8"));
        }
        VideoTrimActivity activity = start(text.getPath());
        save(activity);

        // The activity stays open, the settings still point at "earlier", and nothing is written
        // to the output directory.
        assertFalse(activity.isFinishing());
        RingSettings settings = prefs.getDataSetting();
        assertEquals(earlier.getPath(), settings.getUriScreenDef());
        assertFalse(settings.isVideo());
        assertTrue(earlier.exists());
        assertEquals(0, outDir.list().length);
    }
}
