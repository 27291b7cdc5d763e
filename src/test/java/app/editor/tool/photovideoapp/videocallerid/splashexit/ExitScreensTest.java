/*
 * Robolectric tests drive the exit screen, the category screen and the category fragment against a
 * PromoServer that serves files from a folder on loopback. Each test points Globals.strURL at the
 * running server, opens an activity, sends the connectivity broadcast and then polls with waitFor
 * until the lists reach the counts the served data gives. Globals and PubNative keep their lists
 * in static fields that every activity and test shares. For that reason setUp replaces them before
 * each test, and the offline test clears them again to force a reload from the cache.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.videocallerid.splashexit.fragment.FragmentCatwiseApps;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.NativeListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubNative;

import devlight.io.library.ntb.NavigationTabBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import promoserver.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreensTest {
    /**
     * The server for the current test; start replaces it and tearDown stops it.
     */
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        start(new File("stubs/promoserver/data"));
        // The Globals lists are static, so counts left by an earlier test would otherwise let a
        // wait pass before this test's own load.
        Globals.exitAppLists = new ArrayList<>();
        Globals.serverCategoryArrayList = new ArrayList<>();
        Globals.featureAppListArrayList = new ArrayList<>();
        Globals.topAppListArrayList = new ArrayList<>();
        Globals.categoryAppListArrayList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stops any earlier server first so only one runs, then takes the base URL its start returns;
     * images are fetched from that URL plus "images/".
     */
    private void start(File folder) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new PromoServer(folder);
        Globals.strURL = server.start();
        Globals.strBanner = Globals.strURL + "images/";
    }

    /**
     * The condition is checked before each round, so a condition that is already true costs no
     * sleep. Otherwise there are up to 250 rounds, about 5 seconds in all, each sleeping 20 ms so
     * background loads can finish and then running the main looper tasks due now. The last call
     * fails the test through assertTrue if the condition is still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /**
     * Moves the paused main looper clock on by ms and runs what falls due, such as delayed posts
     * and animation frames.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // The fragment pages of the exit screen hold a category_recycle_view too, so lists are looked
    // up inside their panel.
    private static View panel(Activity activity, int id) {
        // An id of 0 means the whole window, for screens whose list is not inside a panel.
        return id == 0 ? activity.getWindow().getDecorView() : activity.findViewById(id);
    }

    private static int count(View panel, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) panel.findViewById(id)).getAdapter();
        // Gives -1 while no adapter is set, so a wait for a count can't pass on an empty list
        // before the load.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    // The item count of a featured (0) or top (1) page's grid as the pager shows it.
    private static int pageCount(AppCompatActivity activity, int page) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<container id>:<item
        // id>", and the item id is the position by default, so the page is found without a
        // reference to the pager.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
        // Gives -1 until the pager has created the page and inflated its view, which keeps waitFor
        // polling.
        if (fragment == null || fragment.getView() == null) {
            return -1;
        }
        return ((RecyclerView) fragment.getView().findViewById(R.id.category_recycle_view)).getAdapter().getItemCount();
    }

    private static void tapRow(View panel, int recyclerId, int position, int viewId) throws Exception {
        final RecyclerView recyclerView = panel.findViewById(recyclerId);
        // findViewHolderForAdapterPosition gives null until rows are laid out, so the tap waits
        // for at least one child.
        waitFor(() -> recyclerView.getChildCount() > 0);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static FinalExitActivity openExitScreen() {
        // setup runs create, start and resume, so receivers registered there exist before the
        // broadcast.
        FinalExitActivity activity = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        // Sends the connectivity broadcast so a receiver registered during setup gets its first
        // network event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void exitScreenFromServerWithTabsPanelAndRating() throws Exception {
        String ads = new String(Files.readAllBytes(new File("stubs/promoserver/data/native_ads/videocallerid.json").toPath()), "UTF-8");
        // Fills the native ad list straight from the served JSON, as the splash would, so the exit
        // screen has an ad to show without a splash run.
        PubNative.pubNativeAdsList = new NativeListJSONParser().SetAppListPropertiesFromJSONArray(new JSONObject(ads).getJSONArray("data"));
        final FinalExitActivity activity = openExitScreen();
        // The stub data gives two ad rows, two categories, two featured apps, one top app and a
        // native ad image; all must be in place before anything is tapped.
        waitFor(() -> count(panel(activity, R.id.rl_ad1), R.id.ad_inter_recycle_view) == 2 && count(panel(activity, R.id.rl_ad4), R.id.category_recycle_view) == 2
                && pageCount(activity, 0) == 2 && pageCount(activity, 1) == 1
                && activity.findViewById(R.id.contentad_image) != null);
        // Globals.accountLink is filled as a side effect of the exit load.
        assertEquals("market://search?q=pub:Example", Globals.accountLink);

        NavigationTabBar tabBar = activity.findViewById(R.id.ntb_horizontal);
        // Tabs 0, 1 and 2 show panels rl_ad1, rl_ad4 and rl_ad3; idle(300) lets each switch finish
        // before visibility is checked.
        tabBar.setModelIndex(1, true);
        idle(300);
        assertTrue(visible(activity, R.id.rl_ad4) && !visible(activity, R.id.rl_ad1));
        tabBar.setModelIndex(2, true);
        idle(300);
        assertTrue(visible(activity, R.id.rl_ad3) && !visible(activity, R.id.rl_ad4));
        tabBar.setModelIndex(0, true);
        idle(300);
        assertTrue(visible(activity, R.id.rl_ad1) && !visible(activity, R.id.rl_ad3));

        // Back toggles the exit dialog: the first press shows it, the second hides it, and the
        // third shows it again so btnNo can be tried.
        activity.onBackPressed();
        assertTrue(visible(activity, R.id.exit_dialog));
        activity.onBackPressed();
        assertTrue(!visible(activity, R.id.exit_dialog));
        activity.onBackPressed();
        activity.findViewById(R.id.btnNo).performClick();
        assertTrue(!visible(activity, R.id.exit_dialog));

        // btnYes opens the rating dialog; after the 600 ms idle, picking the third face shows
        // image t3 and the text "It's ok!".
        activity.findViewById(R.id.btnYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img3).performClick();
        idle(600);
        ImageView face = dialog.findViewById(R.id.main_img);
        assertEquals(R.drawable.t3, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertEquals("It's ok!", ((TextView) dialog.findViewById(R.id.txt3)).getText().toString());
        // iv_done opens the app's own store page, and iv_finaldone finishes with RESULT_OK, which
        // SplashAdsTest shows makes the splash finish.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.iv_finaldone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void categoryOpensItsAppsAndStorePage() throws Exception {
        FinalExitActivity exit = openExitScreen();
        waitFor(() -> count(panel(exit, R.id.rl_ad4), R.id.category_recycle_view) == 2);
        ((NavigationTabBar) exit.findViewById(R.id.ntb_horizontal)).setModelIndex(1, true);
        idle(300);
        tapRow(panel(exit, R.id.rl_ad4), R.id.category_recycle_view, 0, R.id.card_servercat);
        // The tap starts ActivityCatwiseMore with the category name as the "category" extra.
        Intent intent = shadowOf(exit).getNextStartedActivity();
        assertEquals(ActivityCatwiseMore.class.getName(), intent.getComponent().getClassName());
        assertEquals("Photo", intent.getStringExtra("category"));

        // Built from that intent so the screen gets the extra, then given its own connectivity
        // broadcast.
        ActivityCatwiseMore more = Robolectric.buildActivity(ActivityCatwiseMore.class, intent).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> count(panel(more, 0), R.id.category_recycle_view) == 2);
        tapRow(panel(more, 0), R.id.category_recycle_view, 0, R.id.llselect);
        // Tapping an app row opens that app's market details link.
        assertEquals("market://details?id=com.example.photoframe", shadowOf(more).getNextStartedActivity().getDataString());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list exists before tapRow looks it up; its
        // second row is "Video".
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentCatwiseApps()).commitNow();
        tapRow(panel(host, 0), R.id.category_recycle_view, 1, R.id.card_servercat);
        assertEquals("Video", shadowOf(host).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void offlineShowsCachedListsAndHomeLeaves() throws Exception {
        final FinalExitActivity online = openExitScreen();
        // The online load runs first, so the lists are cached for the offline screen.
        waitFor(() -> pageCount(online, 0) == 2 && pageCount(online, 1) == 1 && count(panel(online, R.id.rl_ad4), R.id.category_recycle_view) == 2);
        // Emptying the static lists and stopping the server leaves the cache as the only source.
        Globals.featureAppListArrayList = new ArrayList<>();
        Globals.topAppListArrayList = new ArrayList<>();
        Globals.serverCategoryArrayList = new ArrayList<>();
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        final FinalExitActivity offline = openExitScreen();
        waitFor(() -> count(panel(offline, R.id.rl_ad1), R.id.ad_inter_recycle_view) == 2 && count(panel(offline, R.id.rl_ad4), R.id.category_recycle_view) == 2
                && pageCount(offline, 0) == 2 && pageCount(offline, 1) == 1);
        // The cached data also fills the new-launching list with one app.
        assertEquals(1, Globals.newlaunchingAppListArrayList.size());
        offline.findViewById(R.id.btnHome).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void falseStatusOrBadBodyShowsExitPanelWithoutAds() throws Exception {
        // A fresh folder that holds only the exit answer, placed under Globals.strURLExitHalf and
        // named by Globals.AppId, so nothing else is served.
        File folder = Files.createTempDirectory("promo").toFile();
        File answer = new File(folder, Globals.strURLExitHalf + "/" + Globals.AppId + ".json");
        answer.getParentFile().mkdirs();
        start(folder);
        // Both a false status and a body that isn't JSON must hide the ad part and leave the exit
        // dialog shown; Files.write replaces the answer before each round.
        for (String body : new String[]{"{\"status\": false, \"data\": []}", "<html>busy</html>"}) {
            Files.write(answer.toPath(), body.getBytes("UTF-8"));
            final FinalExitActivity activity = openExitScreen();
            waitFor(() -> !visible(activity, R.id.adspart));
            assertTrue(visible(activity, R.id.exit_dialog));
        }
    }
}
