/*
 * Shows a full-screen house ad that is chosen at random from the static pubAdsList. An instance
 * built with a Context loads the ad: it downloads the banner through Glide, stores the banner and
 * the target URL in static fields, and reports through OnPubAdListener. showPubAds then starts
 * this same class as an activity, and the system-created instance reads that shared static state
 * to display the ad. Because loader and display are separate objects, they share state only
 * through the statics, and clear() resets all of them. Calls must go in this order:
 * setPubAdListener, loadPubAd, wait for onPubAdLoad, then showPubAds.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

import app.editor.tool.photovideoapp.videocallerid.R;

public class PublisherInterstitial extends AppCompatActivity {
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
    private static String adsAppUrl = "";
    private static Bitmap adsBannerBitmap;
    private static CountDownTimer countDownTimer;
    private static PublisherInterstitial publisherInterstitial;
    private static boolean isShow = false;
    private static boolean isAdLoad = false;
    private boolean adType = false;
    private boolean isPolicy;
    private Context context;
    private OnPubAdListener objOnPubAdListener;
    private ImageView ivAdsBanner, ivAdsClose;

    public PublisherInterstitial(Context context) {
        this.context = context;
        publisherInterstitial = this;
        clear();
    }

    public PublisherInterstitial() {

    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    public Boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Does nothing for an instance made with the no-argument constructor, because its context is
     * null. Setting isShow makes loadPubAd refuse to load until clear() runs.
     */
    public void showPubAds() {
        if (context != null) {
            Intent in = new Intent(context, PublisherInterstitial.class);
            context.startActivity(in);
            isShow = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.publisher_interstitial1);
        ivAdsBanner = findViewById(R.id.ivAdsBanner);
        ivAdsClose = findViewById(R.id.ivAdsClose);

        // The bitmap comes from the loading instance's static field, so the ad must have loaded
        // before showPubAds; if it is null, the banner view stays empty.
        ivAdsBanner.setImageBitmap(adsBannerBitmap);

        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (isPolicy) {
                    isPolicy = false;
                }
            }
        };

        ivAdsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before finishing resets the shared static state, so the next loadPubAd
                // is not blocked by isShow.
                clear();
                PublisherInterstitial.this.finish();
            }
        });

        findViewById(R.id.ivAdsBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException anfe) {
                    // context is null in the system-created instance, so the shown activity itself
                    // shows this toast.
                    Toast.makeText(PublisherInterstitial.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Leaving with back resets the shared state in the same way as the close button.
        clear();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
        // objOnPubAdListener is normally unset in the shown activity, so the loading instance's
        // listener is told, and that instance is released.
        if (objOnPubAdListener == null && publisherInterstitial != null) {
            objOnPubAdListener = publisherInterstitial.objOnPubAdListener;
            publisherInterstitial = null;
        }
        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdClosed();
        }
    }

    /**
     * Set PubAdListener
     *
     * @param objOnPubAdListener :call backs
     */
    public void setPubAdListener(OnPubAdListener objOnPubAdListener) {
        this.objOnPubAdListener = objOnPubAdListener;
    }

    /**
     * Use this method to load ad.
     * Before calling this method set your PubAdListener first.
     */
    public void loadPubAd() {
        // The checks run in this order: network, listener, then not currently showing. Each failed
        // check only logs and sets isAdLoad false, so the listener gets no failure callback for
        // these cases.
        if (CheckNet(context)) {
            if (objOnPubAdListener != null) {
                if (!isShow) {
                    if (pubAdsList != null && pubAdsList.size() > 0) {
                        // Shuffling reorders the shared list in place, so index 0 is a random
                        // entry; with three ads, each has an equal chance of being shown.
                        Collections.shuffle(pubAdsList);
                        try {
                            if (pubAdsList.get(0) != null) {
                                loadDetails(pubAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            // An exception's message is forwarded as the failure text; a null
                            // message becomes the string "null".
                            adLoadFailed("" + e.getMessage());
                        }
                    } else if (pubAdsList == null) {
                        adLoadFailed("No Ads Found");
                    } else if (pubAdsList.size() <= 0) {
                        adLoadFailed("No Ads Found");
                    }
                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial",
                            "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        } else {
            isAdLoad = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }


    private void loadDetails(PubAdsList ad) {
        try {
            // The previous ad is cleared, so onPubAdLoad fires again for this one.
            clear();
            saveBanner(ad.getAdsInterstitial());
            adsAppUrl = ad.getAdsAppUrl();
            setLoaded();
        } catch (Exception e) {
            adLoadFailed("" + e.getMessage());
        }
    }

    private void setLoaded() {
        // setLoaded runs twice per load, once right after the URL is set and once when Glide
        // delivers the bitmap. The call that finds both the URL and the bitmap present fires
        // onPubAdLoad, and the isAdLoad guard keeps the later call from firing it again.
        if (!isAdLoad) {
            if (!adsAppUrl.equalsIgnoreCase("") && adsBannerBitmap != null) {
                isAdLoad = true;
                if (objOnPubAdListener != null) {
                    objOnPubAdListener.onPubAdLoad();
                }
            } else {
                isAdLoad = false;
            }
        }
    }

    private void saveBanner(String adBannerUrl) {
        // With a null context no request is made, so neither onPubAdLoad nor a failure callback
        // ever arrives.
        if (context != null)
            Glide.with(context)
                    .load(adBannerUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            // The bitmap is kept in a static field so that the activity instance
                            // started by showPubAds can display it.
                            adsBannerBitmap = resource;
                            setLoaded();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            adLoadFailed("Can't load ad try again");
                        }
                    });
    }

    /**
     * clear() runs before the callback, so isAdLoaded() already returns false inside
     * onPubAdFailedToLoad.
     */
    private void adLoadFailed(String msg) {
        clear();
        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdFailedToLoad(msg);
        }
    }

    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * Static so that both the loading and displaying instances, and the listener class, can reset
     * the shared fields.
     */
    private static void clear() {
        adsAppUrl = "";
        adsBannerBitmap = null;
        isShow = false;
        isAdLoad = false;
    }

    /**
     * A base class with no-op hooks that callers subclass. The default onPubAdClosed also resets
     * the shared ad state.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String msg) {
        }

        public void onPubAdClosed() {
            clear();
        }
    }
}
