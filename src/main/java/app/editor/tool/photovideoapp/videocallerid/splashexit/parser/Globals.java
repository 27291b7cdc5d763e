package app.editor.tool.photovideoapp.videocallerid.splashexit.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import app.editor.tool.photovideoapp.videocallerid.splashexit.model.AppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.NewLaunchingAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.ServerCategory;

import java.util.ArrayList;

/**
 * The promo server's address and paths, the lists the promo screens share (never null) and the
 * network and preference helpers they use.
 */
public class Globals {

    // Base URL of the promo/ads server; the default is the local stand-in, runs and tests point it
    // at the one they start.
    public static String strURL = "http://127.0.0.1:8080/";
    // Image names in the server's answers are relative to this; set it along with strURL.
    public static String strBanner = strURL + "images/";
    public static String AppId = "videocallerid";

    // Path parts after strURL; the app lists and the ad lists get "/" + AppId appended.
    public static String strURLExitHalf = "exit_apps";
    public static String strURLSplashHalf = "splash_apps";
    public static String strServerCategoryHalf = "server_category";
    public static String strFeatureCategoryHalf = "feature_apps";
    public static String strTopCategoryHalf = "top_apps";
    public static String strNewLaunchingCategoryHalf = "new_launches";
    // The category name is appended as the last path part.
    public static String strServerCategoryGetHalf = "category_apps";
    public static String strPubAdsHalf = "interstitial_ads";
    public static String strNativeAdsHalf = "native_ads";

    // Replaced by the "ac_link" and "privacy_link" of the app-list answers.
    public static String accountLink = "https://play.google.com/store/apps";
    /**
     * Empty until an app-list answer brings a "privacy_link".
     */
    public static String privacyPolicy = "";

    /**
     * These lists are static and start empty, so they outlive any single screen. Clearing or
     * replacing one changes it for every promo screen that reads it.
     */
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<ServerCategory> serverCategoryArrayList = new ArrayList<>();
    public static ArrayList<CategoryAppList> featureAppListArrayList = new ArrayList<>();
    public static ArrayList<CategoryAppList> topAppListArrayList = new ArrayList<>();
    public static ArrayList<CategoryAppList> categoryAppListArrayList = new ArrayList<>();
    public static ArrayList<NewLaunchingAppList> newlaunchingAppListArrayList = new ArrayList<>();

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null. Returns true only when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A key that was never set reads as the empty default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() writes to disk in the background. A getPrefString right after already sees the
        // new value through the in-memory copy.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
