/*
 * Runs an exit screen. A tab bar switches between app panels, two four-column grids and a category
 * list show app lists, and a bottom panel offers yes and no buttons. Lists come from the parser,
 * which gets this activity as listener for app, category, feature, top and new-launch results, or,
 * when setNetworkdetail finds no network, from JSON strings saved in preferences. Most parser
 * callbacks store their result in a Globals field before rendering, so later renders and category
 * taps read the same list. Choosing yes shows an interstitial if one is loaded and opens a
 * full-screen rating dialog. The flagdone field carries the user's trip to the store across
 * onResume, which swaps in the final card; that card's button ends the activity with RESULT_OK.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.AppListAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.SectionsPagerAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.ServerCategoryAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.fragment.SimpleCardFragment;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.AppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.NewLaunchingAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.ServerCategory;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.TabEntity;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.AppListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.NetworkChangeReceiver;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.NativeListJSONParser;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubAdsList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.pubads.PubNative;
import app.editor.tool.photovideoapp.videocallerid.splashexit.view.MyBounceInterpolator;
import app.editor.tool.photovideoapp.videocallerid.splashexit.view.ViewFindUtils;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives every list result through the parser's five listener interfaces and every
 * category tap through ServerCategoryClickListener.
 */
public class FinalExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, AppListJSONParser.ServerCategoryListener, AppListJSONParser.FeatureCategoryListener, AppListJSONParser.TopsCategoryListener, AppListJSONParser.NewLaunchingCategoryListener, ServerCategoryAdapter.ServerCategoryClickListener {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    RelativeLayout exit_dialog;
    private Dialog dialog;

    private LinearLayout ll_mainrate, ll_banner;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Each title yields one SimpleCardFragment and one TabEntity in onCreate, and the same array
     * is passed to SectionsPagerAdapter. Adding a title therefore adds an entry to both lists.
     */
    private String[] mTitles = {"FEATURED", "TOP"};

    View mDecorView;

    ViewPager viewPager;
    NavigationTabBar navigationTabBar;

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so registrations
     * stay paired with the time the screen is in front.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * The one interstitial reused for every opening of the rating dialog; its listener reloads it
     * after each close.
     */
    private InterstitialAd mInterstitialAdMob;
    private AppListJSONParser objAppListJSONParser;
    private NativeListJSONParser nativeListJSONParser;
    private ImageView ivAdsBanner, iv_native;
    LinearLayout adspart;

    ArrayList<AppList> newlaunchingList = new ArrayList<>();
    ArrayList<AppList> newlaunchingList1 = new ArrayList<>();

    /**
     * ad_exit_recycle_view shows the exit app list and ad_inter_recycle_view1 the splash list;
     * category_recycle_view shows server categories one per row.
     */
    RecyclerView ad_exit_recycle_view, ad_inter_recycle_view1;
    RecyclerView category_recycle_view;
    private Animation myAnim3;


    /**
     * Builds everything up front: the ad, the parsers, the list views, the tab bar, the pager
     * adapter, the rating dialog and the exit-panel buttons. No list is filled here; data arrives
     * later through setNetworkdetail and the parser callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        // The fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final_exit);


        // The ad object is stored before loadAdmobAd is called, because loadAdmobAd reads
        // mInterstitialAdMob directly; swapping these two lines would throw a
        // NullPointerException.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        objAppListJSONParser = new AppListJSONParser();
        nativeListJSONParser = new NativeListJSONParser();

        adspart = findViewById(R.id.adspart);
        LinearLayout moreapps = findViewById(R.id.moreapps);
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Globals.accountLink may have been replaced by the ac_link value restored
                    // from preferences. ActivityNotFoundException means no installed app can open
                    // the URI, and that case is reported with a toast.
                    Uri uri = Uri.parse(Globals.accountLink);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        final LinearLayout rl_ad1 = findViewById(R.id.rl_ad1);
        final LinearLayout rl_ad3 = findViewById(R.id.rl_ad3);
        final LinearLayout rl_ad4 = findViewById(R.id.rl_ad4);
        ad_exit_recycle_view = findViewById(R.id.ad_inter_recycle_view);
        ad_exit_recycle_view.setHasFixedSize(true);
        ad_exit_recycle_view.setLayoutFrozen(true);
        // Four columns, filled row by row: ten apps take three rows of four, four and two.
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(llm);

        ad_inter_recycle_view1 = findViewById(R.id.ad_inter_recycle_view1);
        ad_inter_recycle_view1.setHasFixedSize(true);
        ad_inter_recycle_view1.setLayoutFrozen(true);
        GridLayoutManager llm1 = new GridLayoutManager(this, 4);
        llm1.setOrientation(LinearLayoutManager.VERTICAL);
        ad_inter_recycle_view1.setLayoutManager(llm1);


        category_recycle_view = findViewById(R.id.category_recycle_view);
        category_recycle_view.setHasFixedSize(true);
        category_recycle_view.setLayoutFrozen(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        category_recycle_view.setLayoutManager(linearLayoutManager);

        // colors needs at least five parsable entries, one per tab model below. Color.parseColor
        // throws on a malformed value, and an array shorter than five throws at the first missing
        // index.
        final String[] colors = getResources().getStringArray(R.array.default_preview);
        navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_top), Color.parseColor(colors[0])).selectedIcon(getResources().getDrawable(R.drawable.ic_top_h)).badgeTitle("100+").title("Top Apps").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_creative), Color.parseColor(colors[1])).selectedIcon(getResources().getDrawable(R.drawable.ic_creative_h)).badgeTitle("Creative").title("Category").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_new), Color.parseColor(colors[2])).selectedIcon(getResources().getDrawable(R.drawable.ic_new_h)).badgeTitle("New Apps").title("New Release").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_more), Color.parseColor(colors[3])).selectedIcon(getResources().getDrawable(R.drawable.ic_more_h)).badgeTitle("More Now").title("More").build());
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_rateapp), Color.parseColor(colors[4])).selectedIcon(getResources().getDrawable(R.drawable.ic_rateapp_h)).badgeTitle("Rate us").title("Rate").build());

        navigationTabBar.setModels(models);
        navigationTabBar.setModelIndex(0, true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, int index) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, int index) {
                // Tabs 0 to 2 each show one panel and hide the other two: 0 shows rl_ad1, 1 shows
                // rl_ad4 and 2 shows rl_ad3. Tabs 3 and 4 leave the panels as they were and open a
                // store page instead. Every branch hides the tapped tab's badge.
                if (index == 0) {
                    rl_ad1.setVisibility(View.VISIBLE);
                    rl_ad3.setVisibility(View.GONE);
                    rl_ad4.setVisibility(View.GONE);
                    model.hideBadge();
                } else if (index == 1) {
                    rl_ad4.setVisibility(View.VISIBLE);
                    rl_ad3.setVisibility(View.GONE);
                    rl_ad1.setVisibility(View.GONE);
                    model.hideBadge();
                } else if (index == 2) {
                    rl_ad3.setVisibility(View.VISIBLE);
                    rl_ad4.setVisibility(View.GONE);
                    rl_ad1.setVisibility(View.GONE);
                    model.hideBadge();
                } else if (index == 3) {
                    // Tab 3 opens the account link from Globals, the same target as the moreapps
                    // button.
                    model.hideBadge();
                    try {
                        Uri uri = Uri.parse(Globals.accountLink);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    model.hideBadge();
                    // Tab 4 tries the market scheme for this package first and falls back to the
                    // web Play URL. NO_HISTORY keeps the store activity off the back stack once
                    // the user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a
                    // separate task.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }

            }
        });

        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // position is used as an index into the tab models, so the page count reported
                // here must not exceed the five models.
                navigationTabBar.getModels().get(position).hideBadge();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Show the badges one after another
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting 500 ms after the outer post, model i shows its badge after a further i
                // * 100 ms. With five models the badges appear at 500, 600, 700, 800 and 900 ms.
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);


        // mFragments, mTabEntities and mSectionsPagerAdapter are built from mTitles; showPager
        // attaches the adapter to viewPager once the featured and top lists are in.
        for (String title : mTitles) {
            // Titles FEATURED and TOP give fragments built from "Switch ViewPager FEATURED" and
            // "Switch ViewPager TOP".
            mFragments.add(SimpleCardFragment.getInstance("Switch ViewPager " + title));
        }
        for (String tabEntity : mTitles) {
            mTabEntities.add(new TabEntity(tabEntity));
        }

        mDecorView = getWindow().getDecorView();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // viewPager is looked up in the decor view, which spans the whole window, including the
        // content set above.
        viewPager = ViewFindUtils.find(mDecorView, R.id.container);
        // Creates the rating dialog now without showing it. btnHome and rateusDialog both use the
        // dialog field set there, so it exists before either can be clicked.
        thanksDialog();
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        btnHome = findViewById(R.id.btnHome);
        btnRate = findViewById(R.id.btnRate);
        exit_dialog = findViewById(R.id.exit_dialog);
        exit_dialog.setSelected(true);

        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK with CLEAR_TASK starts the store page in a task that is cleared first,
                // not on top of this activity.
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss has no effect when the dialog was never shown, so this button works
                // whether or not rateusDialog ran.
                dialog.dismiss();
                finish();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // yes does not close the exit panel; it opens the interstitial, if one is loaded,
                // and the rating dialog on top.
                rateusDialog();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only hides the panel. It is shown again by onBackPressed or by the
                // empty-list paths, which use the same slide toggle.
                if (exit_dialog.getVisibility() == View.VISIBLE) {
                    exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                    exit_dialog.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the rating dialog's two stages. cardView holds the five rating icons and the done
     * button; cardView1 is the final card shown after the user returns from the store. Picking an
     * icon fills it and every icon before it, and 500 ms later shows the chosen face and label.
     * iv_done or txt3 then sets flagdone and opens the store page, and onResume uses flagdone to
     * switch cards.
     */
    private void thanksDialog() {

        // The translucent fullscreen theme plus the MATCH_PARENT layout makes the dialog cover the
        // whole screen while the activity stays visible beneath it.
        dialog = new Dialog(FinalExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is passed on to the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });

        ll_mainrate = findViewById(R.id.ll_mainrate);
        cardView = dialog.findViewById(R.id.cardView);
        // cardView starts bouncing as soon as the dialog is built, before it is shown. myAnim1 is
        // shared by the five icons and main_img, and myAnim3 is kept in a field so onResume can
        // bounce cardView1.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        cardView.startAnimation(myAnim);

        final Animation myAnim1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator1 = new MyBounceInterpolator(0.2, 20);
        myAnim1.setInterpolator(interpolator1);

        myAnim3 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator3 = new MyBounceInterpolator(0.2, 20);
        myAnim3.setInterpolator(interpolator3);

        // The font is loaded once from assets and applied to all six labels; createFromAsset
        // throws if the font file is missing.
        final Typeface type = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");
        txt1 = dialog.findViewById(R.id.txt1);
        txt2 = dialog.findViewById(R.id.txt2);
        txt3 = dialog.findViewById(R.id.txt3);

        txt1.setTypeface(type);
        txt2.setTypeface(type);
        txt3.setTypeface(type);

        main_img = dialog.findViewById(R.id.main_img);
        iv_done = dialog.findViewById(R.id.iv_done);
        cardView1 = dialog.findViewById(R.id.cardView1);
        txt_1 = dialog.findViewById(R.id.txt_1);
        txt_2 = dialog.findViewById(R.id.txt_2);
        txt_3 = dialog.findViewById(R.id.txt_3);

        txt_1.setTypeface(type);
        txt_2.setTypeface(type);
        txt_3.setTypeface(type);

        iv_finaldone = dialog.findViewById(R.id.iv_finaldone);
        // The cast requires iv_done's drawable to be an AnimationDrawable, or a ClassCastException
        // is thrown here. Setting the callback and visibility lets the frames advance once a
        // rating click calls start.
        frameAnimation1 = (AnimationDrawable) iv_done.getDrawable();
        frameAnimation1.setCallback(iv_done);
        frameAnimation1.setVisible(true, true);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagdone = true;
                playlink();
            }
        });

        img1 = dialog.findViewById(R.id.img1);
        img2 = dialog.findViewById(R.id.img2);
        img3 = dialog.findViewById(R.id.img3);
        img4 = dialog.findViewById(R.id.img4);
        img5 = dialog.findViewById(R.id.img5);

        // The five icon handlers differ only in their index n: icons 1 to n get their filled t
        // images and the rest keep the th outlines. For img3, img1 to img3 show t1 to t3 and img4
        // and img5 show th4 and th5; 500 ms later main_img shows t3 with "It's ok!".
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img1.startAnimation(myAnim1);
                img1.setImageResource(R.drawable.t1);

                img2.setImageResource(R.drawable.th2);
                img3.setImageResource(R.drawable.th3);
                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                // The delay lets the icon's bounce play before the prompt texts are hidden and the
                // chosen face, label and done animation appear. Each click makes its own Handler
                // on the main thread, so quick repeated clicks each schedule an update and the
                // last one to run sets the final face.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        img1.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        main_img.setVisibility(View.VISIBLE);
                        main_img.startAnimation(myAnim1);
                        main_img.setImageResource(R.drawable.t1);
                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Hated it!");
                        iv_done.setVisibility(View.VISIBLE);
                        frameAnimation1.start();
                    }
                }, 500);
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.startAnimation(myAnim1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.th3);
                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        img2.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        main_img.setVisibility(View.VISIBLE);
                        main_img.startAnimation(myAnim1);
                        main_img.setImageResource(R.drawable.t2);
                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Disliked it!");
                        iv_done.setVisibility(View.VISIBLE);
                        frameAnimation1.start();
                    }
                }, 500);

            }
        });

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img3.startAnimation(myAnim1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);
                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        img3.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        main_img.setVisibility(View.VISIBLE);
                        main_img.startAnimation(myAnim1);
                        main_img.setImageResource(R.drawable.t3);
                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("It's ok!");
                        iv_done.setVisibility(View.VISIBLE);
                        frameAnimation1.start();
                    }
                }, 500);

            }
        });

        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img4.startAnimation(myAnim1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);
                img4.setImageResource(R.drawable.t4);
                img5.setImageResource(R.drawable.th5);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        img4.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        main_img.setVisibility(View.VISIBLE);
                        main_img.startAnimation(myAnim1);
                        main_img.setImageResource(R.drawable.t4);
                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Liked it!");
                        iv_done.setVisibility(View.VISIBLE);
                        frameAnimation1.start();
                    }
                }, 500);

            }
        });

        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img5.startAnimation(myAnim1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);
                img4.setImageResource(R.drawable.t4);
                img5.setImageResource(R.drawable.t5);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        img5.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        main_img.setVisibility(View.VISIBLE);
                        main_img.startAnimation(myAnim1);
                        main_img.setImageResource(R.drawable.t5);
                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Loved it!");
                        iv_done.setVisibility(View.VISIBLE);
                        // Start the animation
                        frameAnimation1.start();
                    }
                }, 500);

            }
        });


        // Same store launch as playlink, written inline. flagdone is set before starting it, so
        // that onResume, when the user comes back, shows cardView1 instead of the rating card.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagdone = true;
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The final-card animation starts right away while cardView1 is still hidden, so it is
        // already running when onResume reveals the card.
        final AnimationDrawable frameAnimation = (AnimationDrawable) iv_finaldone.getDrawable();
        frameAnimation.setCallback(iv_finaldone);
        frameAnimation.setVisible(true, true);
        frameAnimation.start();

        iv_finaldone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All bounce animations are cleared before the dialog closes, so no view keeps
                // running one.
                cardView.clearAnimation();
                cardView1.clearAnimation();
                img1.clearAnimation();
                img2.clearAnimation();
                img3.clearAnimation();
                img4.clearAnimation();
                img5.clearAnimation();
                main_img.clearAnimation();

                // RESULT_OK tells the caller the user finished the rating flow; btnHome finishes
                // without setting a result. The dialog is dismissed so its window isn't leaked.
                setResult(Activity.RESULT_OK);
                dialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Opens this app's page at the web Play URL. If no activity handles it, a toast is shown, and
     * the flagdone set by the caller stays true until the next onResume.
     */
    private void playlink() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The ad is shown first if loaded, then the dialog; when no ad is loaded, only the dialog
     * appears.
     */
    private void rateusDialog() {
        showAdmobInterstitial();
        dialog.show();
    }

    private ImageView iv_finaldone, main_img;
    private ImageView iv_done, img1, img2, img3, img4, img5;
    private TextView txt1, txt2, txt3, txt_1, txt_2, txt_3;
    private TextView no, yes, btnHome, btnRate;
    private CardView cardView, cardView1;

    private AnimationDrawable frameAnimation1;
    /**
     * Set by iv_done and txt3 just before leaving for the store; onResume reads it and clears it.
     * It is not saved in instance state, so it goes back to false if the activity is recreated.
     */
    private boolean flagdone = false;

    /**
     * Also runs on first start, when flagdone is false and the rating card is shown. After a store
     * trip flagdone is true: the rating card is swapped for cardView1, which bounces with myAnim3,
     * and the flag is reset so a later resume shows the rating card again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (flagdone == true) {
            cardView.setVisibility(View.GONE);
            cardView1.setVisibility(View.VISIBLE);
            cardView1.startAnimation(myAnim3);
            flagdone = false;
        } else {
            cardView.setVisibility(View.VISIBLE);
            cardView1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver created in the matching onResume. unregisterReceiver throws for
        // an instance that is not registered, so the two calls must stay paired.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Public entry point that picks the data source by connectivity. Online, it first renders the
     * lists Globals already holds, skipping empty ones, then asks the parser for fresh app and
     * category lists. Offline, it parses JSON saved under exit_json, splash_json,
     * server_category_json, feature_category_json, top_category_json, top_new_launches_json and
     * ads_json. The native ad load is attempted in both branches.
     */
    public void setNetworkdetail() {
        showPubNativeAd();
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }

            if (Globals.splashAppLists.size() > 0) {
                setSplashRecyclerView(Globals.splashAppLists);
            }
            if (Globals.serverCategoryArrayList.size() > 0) {
                setCategoryRecyclerView(Globals.serverCategoryArrayList);
            }

            requestAppList(true);
            requestServerCategoryList();
        } else {
            showPrefApps();
            showPrefSplashApps();
            showPrefServerCategory();
            showPrefFeatureCategory();
            showPrefTopCategory();
            // Runs after the feature and top lists are restored, so the pages are built from them;
            // online, the feature and top callbacks call it instead.
            showPager();
            showPrefNewlaunchingCategory();
            showNative();
            showPubNativeAd();
        }
    }


    private void requestAppList(boolean isExit) {
        // Passing true makes OnAppListReceived store a non-empty result in Globals.exitAppLists.
        objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, isExit);
    }

    /**
     * Restores the exit grid from preferences; an absent or empty string skips everything. ac_link
     * and privacy_link are applied before data is read, so they take effect even when data is
     * missing and getJSONArray throws. optString returns an empty string for a missing key, so a
     * missing link keeps the current Globals value.
     */
    private void showPrefApps() {
        String strResponse = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                if (jsonObjectMain.optString("ac_link") != null && !TextUtils.isEmpty(jsonObjectMain.optString("ac_link"))) {
                    Globals.accountLink = jsonObjectMain.optString("ac_link");
                }
                if (jsonObjectMain.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObjectMain.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObjectMain.optString("privacy_link");
                }
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                // An empty data array leaves the grid unchanged. Only a non-empty array that
                // parses to null or to nothing reaches the hide-and-toggle branches below.
                if (jArray.length() != 0) {

                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);

                    // The ads part is hidden and the exit panel toggled the same way onBackPressed
                    // does: a hidden panel slides up, and a visible one slides down and hides.
                    if (appList == null) {
                        adspart.setVisibility(View.GONE);
                        if (exit_dialog.getVisibility() == View.GONE) {
                            exit_dialog.setVisibility(View.VISIBLE);
                            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
                        } else {
                            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                            exit_dialog.setVisibility(View.GONE);
                        }
                    } else if (appList.size() <= 0) {
                        adspart.setVisibility(View.GONE);
                        if (exit_dialog.getVisibility() == View.GONE) {
                            exit_dialog.setVisibility(View.VISIBLE);
                            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
                        } else {
                            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                            exit_dialog.setVisibility(View.GONE);
                        }

                    } else {
                        setRecyclerView(appList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Like showPrefApps, but for the splash grid. The parsed list goes straight to
     * setSplashRecyclerView and is not stored in Globals.
     */
    private void showPrefSplashApps() {
        String strResponse = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                // setNetworkdetail calls this after showPrefApps, so offline an ac_link in
                // splash_json replaces the one from exit_json.
                if (jsonObjectMain.optString("ac_link") != null && !TextUtils.isEmpty(jsonObjectMain.optString("ac_link"))) {
                    Globals.accountLink = jsonObjectMain.optString("ac_link");
                }
                if (jsonObjectMain.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObjectMain.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObjectMain.optString("privacy_link");
                }
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setSplashRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null or empty results take the same hide-and-toggle path as showPrefApps. Otherwise, with
     * isExit true, the list replaces Globals.exitAppLists and the ads part is shown. In every
     * non-empty case both grids are then rebuilt from Globals, so the splash grid shows whatever
     * Globals.splashAppLists holds at that moment.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        if (appMasters == null) {
            adspart.setVisibility(View.GONE);
            if (exit_dialog.getVisibility() == View.GONE) {
                exit_dialog.setVisibility(View.VISIBLE);
                exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
            } else {
                exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                exit_dialog.setVisibility(View.GONE);
            }
        } else if (appMasters.size() <= 0) {
            adspart.setVisibility(View.GONE);
            if (exit_dialog.getVisibility() == View.GONE) {
                exit_dialog.setVisibility(View.VISIBLE);
                exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
            } else {
                exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                exit_dialog.setVisibility(View.GONE);
            }
        } else {
            if (isExit) {
                if (appMasters != null && appMasters.size() > 0) {
                    adspart.setVisibility(View.VISIBLE);
                    Globals.exitAppLists = appMasters;
                } else {
                    Globals.exitAppLists = new ArrayList<>();
                    adspart.setVisibility(View.GONE);
                    if (exit_dialog.getVisibility() == View.GONE) {
                        exit_dialog.setVisibility(View.VISIBLE);
                        exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
                    } else {
                        exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                        exit_dialog.setVisibility(View.GONE);
                    }
                }
            }
            setRecyclerView(Globals.exitAppLists);
            setSplashRecyclerView(Globals.splashAppLists);
        }
    }

    /**
     * Each call creates a new adapter that replaces the previous one instead of updating it.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        ad_exit_recycle_view.setAdapter(new AppListAdapter(FinalExitActivity.this, lstAppLists));
    }

    /**
     * Sends four requests with this activity as listener; each result is handled by its own
     * callback, and only the feature and top callbacks rebuild the pager.
     */
    private void requestServerCategoryList() {
        objAppListJSONParser.ServerCategory(this, Globals.strServerCategoryHalf);
        objAppListJSONParser.FeatureCategory(this, Globals.strFeatureCategoryHalf);
        objAppListJSONParser.TopsCategory(this, Globals.strTopCategoryHalf);
        objAppListJSONParser.NewLaunchingCategory(this, Globals.strNewLaunchingCategoryHalf);
    }

    /**
     * A null result is replaced with an empty list, so setCategoryRecyclerView and onclick never
     * see a null global list.
     */
    public void OnServerCategoryReceived(ArrayList<ServerCategory> serverCategoryArrayList) {
        if (serverCategoryArrayList != null) {
            Globals.serverCategoryArrayList = serverCategoryArrayList;
        } else {
            Globals.serverCategoryArrayList = new ArrayList<>();
        }
        setCategoryRecyclerView(Globals.serverCategoryArrayList);
    }

    /**
     * Offline counterpart of OnServerCategoryReceived. It stores the parsed list in Globals before
     * building the adapter, so onclick positions index the list that is shown. An empty data array
     * leaves both Globals and the list view unchanged.
     */
    private void showPrefServerCategory() {
        String strResponse = Globals.getPrefString(this, "server_category_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<ServerCategory> serverCategoryArrayList = objAppListJSONParser.SetServerCategoryPropertiesFromJSONArray(jArray);
                    Globals.serverCategoryArrayList = serverCategoryArrayList;
                    setCategoryRecyclerView(Globals.serverCategoryArrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Feature and top results are stored in Globals and shown by the pager; new-launch results
     * are only stored.
     */
    public void OnFeatureCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList) {

        if (categoryAppListArrayList != null) {
            Globals.featureAppListArrayList = categoryAppListArrayList;
        } else {
            Globals.featureAppListArrayList = new ArrayList<>();
        }
        showPager();
    }

    private void showPager() {
        // Setting the adapter again rebuilds the pages from the current lists; an answer that comes
        // after the screen closed has no pages to build.
        if (!getSupportFragmentManager().isDestroyed()) {
            viewPager.setAdapter(mSectionsPagerAdapter);
        }
    }

    /**
     * Only stores the list; setNetworkdetail calls showPager once after both the feature and the
     * top lists are restored.
     */
    private void showPrefFeatureCategory() {
        String strResponse = Globals.getPrefString(FinalExitActivity.this, "feature_category_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<CategoryAppList> categoryAppListArrayList = objAppListJSONParser.SetFeatureCategoryPropertiesFromJSONArray(jArray);
                    Globals.featureAppListArrayList = categoryAppListArrayList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors OnFeatureCategoryReceived for the top list. Each of the two callbacks reattaches the
     * pager, so it is rebuilt twice when both arrive.
     */
    public void OnTopsCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList) {
        if (categoryAppListArrayList != null) {
            Globals.topAppListArrayList = categoryAppListArrayList;
        } else {
            Globals.topAppListArrayList = new ArrayList<>();
        }
        showPager();
    }

    private void showPrefTopCategory() {
        String strResponse = Globals.getPrefString(FinalExitActivity.this, "top_category_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {

                jsonObjectMain = new JSONObject(strResponse);
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<CategoryAppList> categoryAppListArrayList = objAppListJSONParser.SetTopsCategoryPropertiesFromJSONArray(jArray);
                    Globals.topAppListArrayList = categoryAppListArrayList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void OnNewLaunchingCategoryReceived(ArrayList<NewLaunchingAppList> newLaunchingAppListArrayList) {
        if (newLaunchingAppListArrayList != null) {
            Globals.newlaunchingAppListArrayList = newLaunchingAppListArrayList;
        } else {
            Globals.newlaunchingAppListArrayList = new ArrayList<>();
        }
    }

    /**
     * Reads the top_new_launches_json key; an empty data array keeps the previous Globals list.
     */
    private void showPrefNewlaunchingCategory() {
        String strResponse = Globals.getPrefString(FinalExitActivity.this, "top_new_launches_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                JSONArray jArray = jsonObjectMain.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<NewLaunchingAppList> categoryAppListArrayList = objAppListJSONParser.SetNewLaunchingCategoryPropertiesFromJSONArray(jArray);
                    Globals.newlaunchingAppListArrayList = categoryAppListArrayList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as setRecyclerView, but fills the splash grid.
     */
    private void setSplashRecyclerView(ArrayList<AppList> lstAppLists) {
        ad_inter_recycle_view1.setAdapter(new AppListAdapter(FinalExitActivity.this, lstAppLists));
    }

    private void setCategoryRecyclerView(ArrayList<ServerCategory> serverCategoryArrayList) {
        // Passing this activity as the click listener routes row taps to onclick.
        category_recycle_view.setAdapter(new ServerCategoryAdapter(this, serverCategoryArrayList, this));
    }

    /**
     * Back never finishes the activity here; it only slides the exit panel in or out. The screen
     * closes only through btnHome or iv_finaldone.
     */
    @Override
    public void onBackPressed() {
        if (exit_dialog.getVisibility() == View.GONE) {
            exit_dialog.setVisibility(View.VISIBLE);
            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide));
        } else {
            exit_dialog.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
            exit_dialog.setVisibility(View.GONE);
        }
    }


    @Override
    public void onclick(View view, int position, boolean isLongClick) {
        // position indexes Globals.serverCategoryArrayList, which is the list every
        // setCategoryRecyclerView call in this class receives, so rows and indices match.
        // isLongClick is ignored, so long and short taps both open the category page.
        String category = Globals.serverCategoryArrayList.get(position).getServerCategoryName();
        Intent i = new Intent(FinalExitActivity.this, ActivityCatwiseMore.class);
        i.putExtra("category", category);
        startActivity(i);
    }

    /**
     * Builds the interstitial without showing it. After each close it loads a new ad so the next
     * rating dialog has one ready.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd admobAd = new InterstitialAd(this);
        admobAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Reloading after each close means every load is shown at most once; the next show
                // waits until this load completes.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return admobAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            // isLoaded guards against showing before a load finishes; a pending or failed load
            // simply skips the ad.
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    /**
     * Used only offline; fills PubNative.pubNativeAdsList from ads_json. status must be true. A
     * missing status or data key throws JSONException, which is printed and leaves the list as it
     * was. A null parse result becomes an empty list.
     */
    private void showNative() {
        String strResponse = Globals.getPrefString(this, "ads_json");

        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonObjectMain = null;
            try {
                jsonObjectMain = new JSONObject(strResponse);
                if (jsonObjectMain.getBoolean("status")) {
                    JSONArray jArray = jsonObjectMain.getJSONArray("data");
                    if (jArray.length() != 0) {


                        ArrayList<PubAdsList> appList = nativeListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                        if (appList != null) {
                            PubNative.pubNativeAdsList = appList;
                        } else {
                            PubNative.pubNativeAdsList = new ArrayList<>();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new PubNative on each call. When its ad loads, a freshly inflated publisher_native
     * layout receives the image and call-to-action views and replaces whatever fl_adplaceholder
     * held, so repeated loads never stack ad views. Failures are only logged.
     */
    private void showPubNativeAd() {

        final PubNative pubnative = new PubNative(this);

        pubnative.setPubAdListener(new PubNative.OnPubAdListener() {
                                       @Override
                                       public void onPubAdLoad() {
                                           super.onPubAdLoad();
                                           Log.e("adload finish", " ");

                                           FrameLayout frameLayout =
                                                   findViewById(R.id.fl_adplaceholder);
                                           LinearLayout adView =
                                                   (LinearLayout) getLayoutInflater().
                                                           inflate(R.layout.publisher_native, null);
                                           pubnative.setImageView(adView.findViewById(R.id.contentad_image));
                                           pubnative.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                                           frameLayout.removeAllViews();
                                           frameLayout.addView(adView);
                                       }

                                       @Override
                                       public void onPubAdFailedToLoad(String errorMsg) {
                                           super.onPubAdFailedToLoad(errorMsg);
                                           Log.e("adload error", " " + errorMsg);
                                       }

                                       @Override
                                       public void onPubAdClosed() {
                                           super.onPubAdClosed();
                                       }
                                   }

        );
        pubnative.loadPubAd();
    }

}
