/*
 * Robolectric tests cover the splash grid, the in-house interstitial activity and its loader, the
 * native ad loader, the native ad on the exit screen, the back and exit-result flow, and the
 * offline cache. Each test serves the stub data through a PromoServer on loopback, then opens the
 * splash with splash(), which also sends the connectivity broadcast that starts the loads. The
 * splash list and both ad lists are static and outlive a test, so setUp resets them. A null ad
 * list means not loaded yet, and an empty one means loaded and refused. Started activities go into
 * the application's queue, which assertViewStarted and waitForInterstitial read.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.SplashActivity;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubNative;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PublisherInterstitial;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import promoserver.PromoServer;

/** Jobs 7 and 10: the splash grid, the in-house interstitial and native ad, back to the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {
    /**
     * The link of the one app that the stub data lists for the splash grid.
     */
    private static final String APP_LINK = "market://details?id=com.example.videomaker";
    /**
     * The link of the one ad entry in the stub interstitial and native data.
     */
    private static final String AD_LINK = "market://details?id=com.example.photoframe";
    /**
     * Holds the hand-written ad files of the malformed-entry test and is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Globals.splashAppLists = new ArrayList<>();
        // Set to null rather than empty, so a wait for a loaded list can't pass on a list left by
        // an earlier test.
        PublisherInterstitial.pubAdsList = null;
        PubNative.pubNativeAdsList = null;
        serve(new File("stubs/promoserver/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stops any earlier server first, then takes the base URL its start returns; images are
     * fetched from that URL plus "images/".
     */
    private void serve(File folder) throws Exception {
        if (server != null) server.stop();
        server = new PromoServer(folder);
        Globals.strURL = server.start();
        Globals.strBanner = Globals.strURL + "images/";
    }

    /**
     * Up to 500 rounds, about 5 seconds in all, before the final check fails the test. Each round
     * moves the paused main looper clock on by 10 ms, then sleeps 10 ms of real time so server
     * threads can answer.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the splash and delivers the connectivity broadcast, as Android does on register. */
    private ActivityController<SplashActivity> splash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return controller;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.splash_recycle_view);
    }

    private static Bitmap bitmap(ImageView view) {
        // Casts to BitmapDrawable, so it throws if the view holds another drawable type; a bitmap
        // drawable without a bitmap gives null.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void offline() {
        // A null active network is what the app reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void assertViewStarted(String link) {
        // Takes the next started intent off the application queue, so each call checks one launch.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    @Test
    public void splashShowsServedAppsAndTapOpensLink() throws Exception {
        final SplashActivity splash = splash().get();
        // The stub data lists one app, so one child means the grid is filled.
        waitFor(() -> grid(splash).getChildCount() == 1);
        TextView name = grid(splash).getChildAt(0).findViewById(R.id.appname);
        assertEquals("Video Maker", name.getText().toString());
        grid(splash).getChildAt(0).findViewById(R.id.cardview_cardall).performClick();
        assertViewStarted(APP_LINK);
    }

    /** Waits until the splash has shown its interstitial. */
    private void waitForInterstitial() throws InterruptedException {
        waitFor(() -> {
            // Peeking leaves the intent in the queue, so the caller can still take it with
            // getNextStartedActivity.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(PublisherInterstitial.class.getName());
        });
    }

    @Test
    public void interstitialShowsBannerOpensLinkAndCloses() throws Exception {
        splash();
        waitForInterstitial();
        // Built from the intent the splash started, so the ad activity gets the data it was sent.
        PublisherInterstitial ad = Robolectric.buildActivity(PublisherInterstitial.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Bitmap banner = bitmap((ImageView) ad.findViewById(R.id.ivAdsBanner));
        // 64 is the width of the served interstitial image, which shows the image was fetched.
        assertEquals(64, banner.getWidth());
        ad.findViewById(R.id.ivAdsBanner).performClick();
        assertViewStarted(AD_LINK);
        ad.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(ad.isFinishing());
        // A second instance started without the splash's intent shows no banner bitmap.
        PublisherInterstitial again = Robolectric.buildActivity(PublisherInterstitial.class).setup().get();
        assertNull(bitmap((ImageView) again.findViewById(R.id.ivAdsBanner)));
    }

    /** A loader hears each of its loads, and the close of the ad the system's instance showed. */
    @Test
    public void interstitialLoaderHearsEachLoadAndTheClose() throws Exception {
        SplashActivity splash = splash().get();
        waitForInterstitial();
        // heard[0] counts loads and heard[1] counts closes.
        final int[] heard = new int[2];
        final PublisherInterstitial loader = new PublisherInterstitial(splash);
        loader.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                heard[0]++;
            }

            @Override
            public void onPubAdClosed() {
                heard[1]++;
            }
        });
        loader.loadPubAd();
        // Each loadPubAd reports onPubAdLoad once, even when an ad is already loaded.
        waitFor(() -> heard[0] == 1);
        loader.loadPubAd();
        waitFor(() -> heard[0] == 2);
        // The splash's own interstitial intent is still queued, since waitForInterstitial only
        // peeked. Clearing it makes the next started activity the one the loader starts.
        shadowOf(app).clearNextStartedActivities();
        loader.showPubAds();
        ActivityController<PublisherInterstitial> shown = Robolectric.buildActivity(PublisherInterstitial.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shown.get().findViewById(R.id.ivAdsClose).performClick();
        assertTrue(shown.get().isFinishing());
        // The close count is checked only after the shown activity has gone through its whole
        // teardown.
        shown.pause().stop().destroy();
        assertEquals(1, heard[1]);
    }

    /** Each load of the native ad is reported, and a banner that can't be fetched fails the load. */
    @Test
    public void nativeAdReloadsAndReportsAMissingBanner() throws Exception {
        splash();
        // The splash loads the one native ad entry, and the new loader reads that shared list.
        waitFor(() -> PubNative.pubNativeAdsList != null && PubNative.pubNativeAdsList.size() == 1);
        final int[] loads = new int[1];
        final String[] failed = new String[1];
        PubNative ad = new PubNative(app);
        ad.setPubAdListener(new PubNative.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                loads[0]++;
            }

            @Override
            public void onPubAdFailedToLoad(String message) {
                failed[0] = message;
            }
        });
        ad.loadPubAd();
        waitFor(() -> loads[0] == 1);
        ad.loadPubAd();
        waitFor(() -> loads[0] == 2);
        // Changes the shared entry in place so the third load asks for an image the server doesn't
        // have; the failure message is recorded and no ad counts as loaded.
        PubNative.pubNativeAdsList.get(0).setAdsNative(Globals.strBanner + "missing.png");
        ad.loadPubAd();
        waitFor(() -> failed[0] != null);
        assertFalse(ad.isAdLoaded());
    }

    @Test
    public void exitScreenShowsServedNativeAd() throws Exception {
        ActivityController<SplashActivity> splash = splash();
        waitFor(() -> PubNative.pubNativeAdsList != null && PubNative.pubNativeAdsList.size() == 1);
        // The splash is paused before the exit screen opens; the static native list it loaded
        // stays for the exit screen to use.
        splash.pause();
        final FinalExitActivity exit = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final FrameLayout holder = exit.findViewById(R.id.fl_adplaceholder);
        // One child in the placeholder means the native ad view was added; 48 is the height of the
        // served native image.
        waitFor(() -> holder.getChildCount() == 1);
        assertEquals(48, bitmap((ImageView) holder.findViewById(R.id.contentad_image)).getHeight());
        // Clears earlier launches, such as the splash's interstitial, so only the call-to-action's
        // intent is checked.
        shadowOf(app).clearNextStartedActivities();
        holder.findViewById(R.id.contentad_call_to_action).performClick();
        assertViewStarted(AD_LINK);
    }

    @Test
    public void backOpensExitScreenAndItsOkFinishesSplash() {
        // No wait for the server here, because back alone starts FinalExitActivity for a result.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(FinalExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // A cancelled result keeps the splash open, while RESULT_OK finishes it.
        shadowOf(splash).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsCachedGrid() throws Exception {
        final SplashActivity online = splash().get();
        // The online load fills the grid and the cache.
        waitFor(() -> grid(online).getChildCount() == 1);
        // Stopping the server, resetting the static lists and going offline leaves the cache as
        // the only source.
        server.stop();
        Globals.splashAppLists = new ArrayList<>();
        PublisherInterstitial.pubAdsList = null;
        PubNative.pubNativeAdsList = null;
        offline();
        final SplashActivity splash = splash().get();
        waitFor(() -> grid(splash).getChildCount() == 1);
        assertEquals("Video Maker", ((TextView) grid(splash).getChildAt(0).findViewById(R.id.appname)).getText().toString());
        // The ad lists come from the cache too.
        assertEquals(1, PublisherInterstitial.pubAdsList.size());
        assertEquals(1, PubNative.pubNativeAdsList.size());
    }

    @Test
    public void offlineWithoutCacheShowsEmptyGrid() {
        offline();
        SplashActivity splash = splash().get();
        // Runs 100 ms of main looper tasks, then checks that nothing was shown and that the
        // interstitial list was never set.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, grid(splash).getChildCount());
        assertNull(PublisherInterstitial.pubAdsList);
    }

    @Test
    public void malformedAdEntryGivesNoAdAndNoCrash() throws Exception {
        // The second entry lacks "banner": the whole list is refused.
        String ads = "{\"status\": true, \"data\": [{\"application_name\": \"A\", \"application_link\": \"" + AD_LINK
                + "\", \"icon_link\": \"icon_blue.png\", \"interstitial\": \"ad_interstitial.png\", \"native\": \"ad_native.png\","
                + " \"banner\": \"ad_banner.png\", \"desc\": \"d\"}, {\"application_name\": \"B\"}]}";
        // The same body is served as both the interstitial list and the native list.
        for (String path : new String[]{"interstitial_ads", "native_ads"}) {
            File file = new File(tmp.getRoot(), path + "/videocallerid.json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ads.getBytes("UTF-8"));
        }
        serve(tmp.getRoot());
        splash();
        // Both lists are set once their loads finish, even though each ends empty.
        waitFor(() -> PublisherInterstitial.pubAdsList != null && PubNative.pubNativeAdsList != null);
        // Gives any ad launch time to run before checking that none was started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, PublisherInterstitial.pubAdsList.size());
        assertEquals(0, PubNative.pubNativeAdsList.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
