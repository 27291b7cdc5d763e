/*
 * Runs in order: starts the server and points Globals at it, resolves and builds the launcher
 * activity, and sends the connectivity broadcast. It then polls up to 20 seconds for grid items,
 * idles about 2 seconds more and lays the window out at 480 by 800. Finally it prints the rows,
 * draws twice into one bitmap, writes it as PNG and stops the server.
 */
package app.editor.tool.photovideoapp.videocallerid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import promoserver.PromoServer;

/**
 * The start, not a test: launches the launcher activity under Robolectric as Android would, with the
 * promo server stand-in on loopback, prints the app names the splash lists and writes
 * target/splash.png. Run with `mvn -B -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStart {

    @Test
    public void start() throws Exception {
        PromoServer server = new PromoServer(new File("stubs/promoserver/data"));
        Globals.strURL = server.start();
        Globals.strBanner = Globals.strURL + "images/";
        System.out.println("Promo server stand-in: " + Globals.strURL);

        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher through the manifest's MAIN and LAUNCHER filter instead of naming
        // a class, so whatever activity the app declares is started.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        RecyclerView grid = activity.findViewById(R.id.splash_recycle_view);
        // Waits at most 20 seconds of real time for the adapter to hold an item; on timeout it
        // goes on and reports 0.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Lets the icons load, then runs Glide's cross-fade to its end before the screen is drawn.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The window has no screen size here, so the decor is measured and laid out at the same
        // 480 by 800 as the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Reports the adapter's item count, while the loop below prints only the rows that were
        // laid out as children.
        int count = grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        System.out.println(info.activityInfo.name + " lists " + count + " app(s):");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + firstText(grid.getChildAt(i)));
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second draw over the same bitmap takes in whatever the one-second idle finished
        // after the first draw.
        root.draw(new Canvas(bitmap));
        File png = new File("target/splash.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text, even when it is
     * empty; gives null if the tree has no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
