/*
 * Builds the launcher screen: a three-column grid of promo apps plus the interstitial and native
 * ad lists, filled from the server or, offline, from JSON cached in preferences. A connectivity
 * receiver lives from onResume to onPause and is handed this activity. setNetworkdetail picks the
 * source, and the three parser callbacks store their lists in shared static fields and redraw the
 * grid. Back starts the exit screen for a result, and RESULT_OK from it finishes this activity.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.AppListAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.AppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.AppListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.NetworkChangeReceiver;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.NativeListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubAdsList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubAdsListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubNative;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PublisherInterstitial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: shows the promo app grid and fetches the in-house ad lists; back opens the exit
 * screen, and its RESULT_OK closes this one too.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, PubAdsListJSONParser.PubAdsListListener, NativeListJSONParser.NativeAdsListListener {
    /**
     * Request code for the exit screen; onActivityResult finishes only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_EXIT = 100;

    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private PubAdsListJSONParser pubAdsListJSONParser;
    private NativeListJSONParser nativeListJSONParser;
    RecyclerView splash_recycle_view;
    // The connectivity broadcast comes again on every resume; the interstitial shows once per
    // splash.
    private boolean isPubAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        objAppListJSONParser = new AppListJSONParser();
        pubAdsListJSONParser = new PubAdsListJSONParser();
        nativeListJSONParser = new NativeListJSONParser();

        splash_recycle_view = findViewById(R.id.splash_recycle_view);
        splash_recycle_view.setHasFixedSize(true);
        splash_recycle_view.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on each resume, registered for connectivity changes and given
        // this activity; with the unregister in onPause, exactly one is registered while the
        // screen is in front.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online: draws the splash list already held, then refreshes it and the ad lists from the
     * server. Offline: rebuilds them from the JSON cached in preferences.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // The list already in memory is drawn at once so the grid is not empty while the fetch
            // runs; the fetch result redraws it through OnAppListReceived.
            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
            }
            // false selects the splash list and its splash_json cache key; the three fetches each
            // use their own queue and may answer in any order through the listener methods below.
            objAppListJSONParser.SelectAllApps(this, Globals.strURLSplashHalf, false);
            pubAdsListJSONParser.SelectAdsAllApps(this, Globals.strPubAdsHalf);
            nativeListJSONParser.SelectAdsAllApps(this, Globals.strNativeAdsHalf);
        } else {
            // Offline, both caches are read; an absent or empty cache string leaves the current
            // lists untouched.
            showPrefApps();
            showPrefAds();
        }
    }

    private void showPrefApps() {
        String strResponse = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                // The cached text is the full server answer; unlike the ad cache, its status flag
                // is not checked here, only that data is a non-empty array.
                JSONArray jArray = new JSONObject(strResponse).getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    // null means some entry lacked a field, and then the grid already shown is
                    // left as it is.
                    if (appList != null) {
                        Globals.splashAppLists = appList;
                        setRecyclerView(Globals.splashAppLists);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPrefAds() {
        String strResponse = Globals.getPrefString(this, "ads_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jsonObjectMain = new JSONObject(strResponse);
                // A false status leaves both ad lists as they were; a missing status makes
                // getBoolean throw into the catch.
                if (jsonObjectMain.getBoolean("status")) {
                    JSONArray jArray = jsonObjectMain.getJSONArray("data");
                    // The same data array feeds both parsers, one for the interstitial list and
                    // one for the native list; a null from either becomes an empty list.
                    ArrayList<PubAdsList> adsList = pubAdsListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    PublisherInterstitial.pubAdsList = adsList != null ? adsList : new ArrayList<PubAdsList>();
                    ArrayList<PubAdsList> nativeList = nativeListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    PubNative.pubNativeAdsList = nativeList != null ? nativeList : new ArrayList<PubAdsList>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A failed fetch (null) and an empty answer both store a new empty list, so such a refresh
        // clears the grid drawn earlier.
        if (appMasters != null && appMasters.size() > 0) {
            Globals.splashAppLists = appMasters;
        } else {
            Globals.splashAppLists = new ArrayList<>();
        }
        setRecyclerView(Globals.splashAppLists);
    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> appList) {
        // isPubAdShown turns true only once an ad has loaded, so each list received before that
        // starts one more load attempt.
        PublisherInterstitial.pubAdsList = appList != null ? appList : new ArrayList<PubAdsList>();
        if (!isPubAdShown) {
            showPubInterstitial();
        }
    }

    @Override
    public void OnPubNativeAdsListReceived(ArrayList<PubAdsList> appList) {
        PubNative.pubNativeAdsList = appList != null ? appList : new ArrayList<PubAdsList>();
    }

    /**
     * Loads one ad of PublisherInterstitial.pubAdsList and shows it once its banner is in.
     */
    private void showPubInterstitial() {
        final PublisherInterstitial publisherInterstitial = new PublisherInterstitial(this);
        publisherInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                // Set before showing, so later list deliveries to this activity instance start no
                // further loads.
                isPubAdShown = true;
                publisherInterstitial.showPubAds();
            }
        });
        publisherInterstitial.loadPubAd();
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        splash_recycle_view.setAdapter(new AppListAdapter(SplashActivity.this, lstAppLists));
    }

    @Override
    public void onBackPressed() {
        // The exit screen is started for a result; back does not close this activity by itself.
        startActivityForResult(new Intent(SplashActivity.this, FinalExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXIT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
