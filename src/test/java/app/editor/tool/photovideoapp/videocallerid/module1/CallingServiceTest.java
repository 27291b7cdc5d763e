/*
 * Checks what an incoming call shows and does, using Robolectric shadows for telephony, windows,
 * vibration, audio and media sessions. Each test first stores ring settings, groups or caller data
 * through CallPref. It then calls ring(), which starts CallingService from whatever intent the
 * broadcast produced and stores its controller in `service`. The first view held by the shadow
 * window manager is then treated as the overlay. Assertions read that overlay's texts, visibility,
 * playing video path and centre background pixel, plus the shadow vibrator, audio volumes, the
 * endCall counter and the service's stop state. The contact added in setUp is the only one a
 * ringing number can match.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;
import app.editor.tool.photovideoapp.videocallerid.module4.RingSettings;
import app.editor.tool.photovideoapp.videocallerid.module5.CallerInfo;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

import contactsprovider.ContactsProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 1-2: PHONE_STATE broadcast -> CallingReceiver -> CallingService overlay and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallingServiceTest {
    /**
     * Gives every test its own folder for clip and PNG files, removed after the test, so paths
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private CallPref pref;
    /**
     * Set by ring() or directly by a test; later assertions call get() on it to check
     * isStoppedBySelf, or destroy() to run the service's teardown.
     */
    private ServiceController<CallingService> service;

    /** Records the calls the app makes on the platform's TelecomManager. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test cannot reach
         * it; setUp resets it so counts never carry over between tests.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = new CallPref(app);
        RecordingTelecom.ended = 0;
        // Registers the contacts provider under the contacts authority before any ring, so number
        // lookups made while the service runs see the contact added next.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // One contact with two numbers written with spaces, dashes and a country code; the ring
        // tests dial "5550100100" and expect this contact's name, so matching must ignore
        // formatting.
        ContactsProvider.addContact(1, "Anna", null, null, "+1 555-010-0100", "555 010 0199");
    }

    /**
     * Writes an 8x8 bitmap filled with one colour as a PNG and returns its path; because every
     * pixel is the same, background() can sample the centre at any scale and compare exactly.
     */
    private String png(String name, int color) throws Exception {
        File f = tmp.newFile(name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The phone rings: the state is set, then the PHONE_STATE broadcast goes out. */
    private View ring(String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Runs the queued broadcast delivery; without idling, no service start would be recorded
        // yet.
        ShadowLooper.idleMainLooper();
        // getNextStartedService removes the start from the shadow's queue, so each ring consumes
        // one; if nothing was started it returns null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallingService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the receiver's own intent, so its extras reach onStartCommand;
        // flags 0 and start id 1.
        service = Robolectric.buildService(CallingService.class, started).create().startCommand(0, 1);
        return overlay();
    }

    private View overlay() {
        // Advances the main looper by 100 ms so delayed posts that attach the overlay run; returns
        // null when no view is attached, which tests read as "no overlay shown".
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(0);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits (bounded) for Glide to put the given colour into the background view. */
    private boolean background(View root, int color) throws Exception {
        ImageView iv = root.findViewById(R.id.img_background);
        // Polls up to 60 times; each pass advances looper time and then sleeps 20 ms of real time
        // so an image load running off the main thread can finish.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A width of zero means the view is not laid out yet, so there is nothing to draw.
            if (iv.getWidth() > 0) {
                Bitmap b = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.ARGB_8888);
                iv.draw(new Canvas(b));
                // Compares the exact ARGB value of the centre pixel, which works because the
                // fixtures are solid opaque PNGs.
                if (b.getPixel(iv.getWidth() / 2, iv.getHeight() / 2) == color) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The path a video view plays, or null when it was not started. */
    private String playing(View root, int id) {
        ShadowVideoView video = shadowOf((VideoView) root.findViewById(id));
        // Returns the URI only in the START state, so a video view that was given a path but never
        // started counts as not playing.
        return video.getCurrentVideoState() == ShadowVideoView.START ? video.getVideoURIString() : null;
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void ringFromGroupShowsContactAndGroupMedia() throws Exception {
        // An empty file: the tests only compare the path handed to the video view, never its
        // content.
        String clip = tmp.newFile("clip.mp4").getPath();
        String image = png("item.png", Color.BLUE);
        String bg = png("bg.png", Color.RED);
        // The group holds the ringing number plus one other, with a video item followed by an
        // image item and a red background image.
        pref.saveDataGroup(Arrays.asList(new ThemeConfig("Family", new ArrayList<>(Arrays.asList("5550100100", "5550100177")),
                new ArrayList<>(Arrays.asList(new MediaItem(clip, true), new MediaItem(image, false))), true, bg)));

        View v = ring("5550100100");

        assertEquals("Anna", text(v, R.id.tv_phone_name));
        // The second field shows the matched contact number in compact international form, not the
        // raw number that rang.
        assertEquals("+15550100100", text(v, R.id.tv_type_phone));
        assertEquals(View.GONE, visibility(v, R.id.rl_video_no_fullscreen));
        // Either media item may be chosen. When the full-screen frame is visible, the clip must be
        // playing over the red background; otherwise the blue image item fills the background.
        if (visibility(v, R.id.rl_video_fullscreen) == View.VISIBLE) {
            assertEquals(clip, playing(v, R.id.vv_ringring_fullscreen));
            assertTrue(background(v, Color.RED));
        } else {
            assertTrue(background(v, Color.BLUE));
        }
        assertTrue(vibrator().isVibrating());
        // Vibration pattern: start at once, vibrate 5000 ms, pause 2000 ms.
        assertArrayEquals(new long[]{0, 5000, 2000}, vibrator().getPattern());
    }

    @Test
    public void ringFromUnknownNumberShowsDefaultMedia() throws Exception {
        String clip = tmp.newFile("clip.mp4").getPath();
        // Default settings carry the clip and a red background; "5550109999" matches neither the
        // contact nor any group.
        pref.saveDataSetting(new RingSettings(true, true, true, false, clip, png("bg.png", Color.RED)));

        View v = ring("5550109999");

        // With no matching contact, the name field shows the raw number and the type field shows
        // "Unknown".
        assertEquals("5550109999", text(v, R.id.tv_phone_name));
        assertEquals("Unknown", text(v, R.id.tv_type_phone));
        assertEquals(View.GONE, visibility(v, R.id.rl_video_fullscreen));
        assertEquals(View.VISIBLE, visibility(v, R.id.rl_video_no_fullscreen));
        assertEquals(clip, playing(v, R.id.vv_ringring_no_fullscreen));
        assertTrue(background(v, Color.RED));
    }

    @Test
    public void ringtoneOffOrNoDefaultStopsWithoutOverlay() {
        // Two settings with empty media paths; each pass expects the service to stop itself
        // without attaching an overlay.
        for (RingSettings off : Arrays.asList(new RingSettings(false, false, true, false, "", ""),
                new RingSettings(false, true, false, false, "", ""))) {
            pref.saveDataSetting(off);
            assertNull(ring("5550109999"));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            // Puts the call back to idle between passes so the next pass begins with a new ringing
            // call.
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        }
    }

    @Test
    public void idleAndOffHookStopTheService() {
        // Lists CallingService as running in the shadow ActivityManager, so the stop requests
        // asserted below are made while it is listed.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallingService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(running));
        for (int state : new int[]{TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_OFFHOOK}) {
            assertTrue(ring("5550109999") != null);
            // Changes the state without a broadcast, so the stop request can only come from a
            // listener registered during ring().
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, null);
            assertEquals(CallingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // Destroying the service is what should detach the overlay and cancel vibration, both
            // checked next.
            service.destroy();
            assertNull(overlay());
            assertTrue(vibrator().isCancelled());
        }
    }

    @Test
    @Config(shadows = RecordingTelecom.class)
    public void declineEndsCallAndStops() {
        View v = ring("5550109999");
        v.findViewById(R.id.btn_decline).performClick();
        // Exactly one endCall through the shadow TelecomManager.
        assertEquals(1, RecordingTelecom.ended);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void acceptSendsHeadsetHookToTelecomSession() {
        final List<KeyEvent> keys = new ArrayList<>();
        // The telecom server's side of its media session: records the media buttons it is sent.
        ISessionController session = (ISessionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, m, a) -> "sendMediaButton".equals(m.getName())
                        ? keys.add((KeyEvent) a[1]) : m.getReturnType() == int.class ? (Object) 0 : null);
        MediaController telecom = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        // Gives the controller the telecom package name; the test expects the accept button to
        // send its key event to this controller.
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(telecom);

        ring("5550109999").findViewById(R.id.btn_accept).performClick();

        // Accept must send exactly one key event, and it must be a headset hook.
        assertEquals(1, keys.size());
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, keys.get(0).getKeyCode());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void acceptBelowAndroid51StopsWithoutReentering() {
        View accept = ring("5550109999").findViewById(R.id.btn_accept);
        int sdk = Build.VERSION.SDK_INT;
        // Makes the click run as on API 21 (LOLLIPOP), below 5.1; the finally block restores the
        // real SDK_INT even if the click throws, so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            accept.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void videoRingMutesRingerUntilTheServiceEnds() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Distinct starting volumes (ring 5, music 3), so the values restored on destroy can be
        // told apart from the values set during the ring.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        pref.saveDataSetting(new RingSettings(true, true, true, false, tmp.newFile("clip.mp4").getPath(), ""));
        ring("5550109999");
        // While a video rings, the ringer is at 0 and music is at its maximum.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        service.destroy();
        // After destroy, both streams are back at 5 and 3.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** After several calls, hanging up stops the service once: old broadcasts' listeners are gone. */
    @Test
    public void eachBroadcastReplacesTheLastListener() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallingService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(running));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Three rounds of RINGING then IDLE, each with its own broadcast, so several broadcasts
        // have been handled before the hang-up.
        for (int i = 0; i < 3; i++) {
            for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE}) {
                shadowOf(telephony).setCallState(state, "5550109999");
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
                ShadowLooper.idleMainLooper();
            }
        }
        while (shadowOf(app).getNextStoppedService() != null) ;
        // OFFHOOK without a broadcast reaches only listeners still registered; exactly one stop
        // request below means earlier listeners were removed.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    @Config(shadows = RecordingTelecom.class)
    public void receiverFlagOffShowsStoredCallerAndMakesNoCallAction() throws Exception {
        // With the receiver flag off, the service is built without an intent and is expected to
        // show the stored caller.
        pref.setCheckReceiver(false);
        pref.saveDataVideoCall(new CallerInfo("Mum", "Home", "", false, new MediaItem(png("item.png", Color.BLUE), false), false));
        service = Robolectric.buildService(CallingService.class).create();
        View v = overlay();

        assertEquals("Mum", text(v, R.id.tv_phone_name));
        assertEquals("Home", text(v, R.id.tv_type_phone));
        assertTrue(background(v, Color.BLUE));
        v.findViewById(R.id.btn_decline).performClick();
        // Decline still stops the service but makes no endCall when the flag is off.
        assertEquals(0, RecordingTelecom.ended);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** A group number in another format matches, the group wins over the default, an empty list shows no video. */
    @Test
    public void groupMatchesAcrossFormatsBeforeDefault() throws Exception {
        // Default media is a clip and a red background. The group holds "(555) 010-0177" with an
        // empty media list and a green background.
        pref.saveDataSetting(new RingSettings(true, true, true, false, tmp.newFile("clip.mp4").getPath(), png("def.png", Color.RED)));
        pref.saveDataGroup(Arrays.asList(new ThemeConfig("Work", new ArrayList<>(Arrays.asList("(555) 010-0177")),
                new ArrayList<MediaItem>(), true, png("bg.png", Color.GREEN))));

        // Rings with a different format of the group's number; the green background shows it
        // matched the group rather than falling back to the red default.
        View v = ring("+1 555-010-0177");

        assertTrue(background(v, Color.GREEN));
        assertEquals(View.GONE, visibility(v, R.id.rl_video_fullscreen));
        assertEquals(View.GONE, visibility(v, R.id.rl_video_no_fullscreen));
    }

    @Test
    public void missingSmallFrameVideoHidesTheFrame() {
        // Points the default video at a file that is never created; neither video frame should be
        // shown.
        pref.saveDataSetting(new RingSettings(true, true, true, false, tmp.getRoot() + "/gone.mp4", ""));
        View v = ring("5550109999");
        assertEquals(View.GONE, visibility(v, R.id.rl_video_no_fullscreen));
        assertEquals(View.GONE, visibility(v, R.id.rl_video_fullscreen));
    }
}
