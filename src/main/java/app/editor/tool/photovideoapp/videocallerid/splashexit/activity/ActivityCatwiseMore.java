/*
 * Shows a two-column grid of apps for the category named in the launching Intent, and opens the
 * store page of a tapped app. The data lives in the shared Globals.categoryAppListArrayList. It is
 * filled either through OnCategoryReceived after a server request, or from JSON cached in
 * preferences when there is no connection, and each update builds a new adapter. A connectivity
 * receiver is registered only between onResume and onPause.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.CatwiseMoreAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.CategoryJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCatwiseMore extends AppCompatActivity implements CategoryJSONParser.CategoryListener, CatwiseMoreAdapter.CatwiseMoreClickListener {

    Toolbar toolbar;
    String cid;
    TextView categorytxt;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private Context mContext;
    RecyclerView category_recycle_view;
    /**
     * Parses the cached JSON and sends the category request; this activity is passed to it and
     * implements its CategoryListener callback.
     */
    private CategoryJSONParser categoryJSONParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apps_catwise);

        categoryJSONParser = new CategoryJSONParser();

        // The "category" extra serves as the toolbar title, the header text and the id sent to the
        // server.
        cid = getIntent().getExtras().getString("category");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(cid);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categorytxt = findViewById(R.id.categorytxt);
        categorytxt.setText(cid);

        mContext = this;

        category_recycle_view = findViewById(R.id.category_recycle_view);
        category_recycle_view.setHasFixedSize(true);
        category_recycle_view.setLayoutFrozen(true);
        // Two columns filled left to right, with rows growing downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        category_recycle_view.setLayoutManager(gridLayoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is created and registered on every resume, and it is handed this
        // activity.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the receiver registered in the latest onResume, which keeps each register paired
        // with one unregister.
        unregisterReceiver(mNetworkBroadcastReceiver);

    }

    /**
     * With a connection, any list already in Globals is shown at once and a request for cid is
     * still sent, and OnCategoryReceived replaces that list when it is called. Without a
     * connection, the cached JSON is used instead.
     */
    public void setNetworkdetail() {

        if (Globals.CheckNet(ActivityCatwiseMore.this)) {

            // An empty list is not shown, so the grid keeps its current content until data
            // arrives.
            if (Globals.categoryAppListArrayList.size() > 0) {
                setRecyclerView(Globals.categoryAppListArrayList);
            }
            sendCategoryToServer(cid);
        } else {
            showPrefCategoryAppList();
        }
    }

    private void showPrefCategoryAppList() {

        // The cached response must be a JSON object with a "data" array; a missing or empty string
        // skips everything and leaves the grid unchanged.
        String strResponse = Globals.getPrefString(this, "server_category_get_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONArray jArray;
            try {
                jArray = new JSONObject(strResponse).getJSONArray("data");

                // An empty array leaves both Globals and the grid untouched.
                if (jArray.length() != 0) {

                    ArrayList<CategoryAppList> categoryAppListArrayList = categoryJSONParser.SetCategoryAppListPropertiesFromJSONArray(jArray);

                    Globals.categoryAppListArrayList = categoryAppListArrayList;

                    setRecyclerView(Globals.categoryAppListArrayList);

                }

            } catch (JSONException e) {
                // Malformed JSON is only logged, and the screen keeps whatever it showed before.
                e.printStackTrace();
            }

        }

    }


    private void sendCategoryToServer(String cid) {

        categoryJSONParser.InsertCategory(ActivityCatwiseMore.this, Globals.strServerCategoryGetHalf, cid);

    }

    @Override
    public void OnCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList) {
        // A null result becomes an empty list, so the adapter and onclick's get(position) work on
        // a non-null list.
        if (categoryAppListArrayList != null) {

            Globals.categoryAppListArrayList = categoryAppListArrayList;

        } else {

            Globals.categoryAppListArrayList = new ArrayList<>();

        }
        setRecyclerView(Globals.categoryAppListArrayList);
    }


    /**
     * Builds a new adapter on each call instead of notifying the old one. Every caller here passes
     * Globals.categoryAppListArrayList, which onclick relies on because it looks up items there by
     * adapter position.
     */
    private void setRecyclerView(ArrayList<CategoryAppList> categoryAppListArrayList) {
        category_recycle_view.setAdapter(new CatwiseMoreAdapter(ActivityCatwiseMore.this, categoryAppListArrayList, ActivityCatwiseMore.this));
    }

    @Override
    public void onclick(View view, int position, boolean isLongClick) {

        // position indexes Globals.categoryAppListArrayList, the same list the current adapter
        // shows.
        String pname = Globals.categoryAppListArrayList.get(position).getAppPackageName();

        gotoAppStore(Globals.categoryAppListArrayList.get(position).getAppPackageName(),pname);
    }


    private void gotoAppStore(String appname, String packagename) {
        try {
            // Tries the market: scheme first, which opens a store app if one can handle it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            // When no activity handles market: links, startActivity throws
            // ActivityNotFoundException, and the web page for the same package is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }

    }
}
