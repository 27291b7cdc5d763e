/*
 * Shows one ad taken from the static pubNativeAdsList. loadPubAd shuffles the list, takes the
 * first entry, starts a Glide download of its native image and records its app URL. It calls
 * onPubAdLoad once both the URL and the bitmap are present, and onPubAdFailedToLoad otherwise. The
 * URL, bitmap and flags are static, so all instances share one current ad, and any constructor
 * call or clear resets it. A listener must be set before loadPubAd; after onPubAdLoad the views
 * are bound with setImageView, setCallToActionView and setAdsIconView.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

public class PubNative {


    /**
     * Static, so the ad URL set by one instance is the one any instance opens on click.
     */
    private static String adsAppUrl = "";
    private static Bitmap adsBannerBitmap;
    /**
     * In this class isShow is only ever assigned false; isAdLoad turns true only in setLoaded.
     */
    private static boolean isShow = false, isAdLoad = false;
    private Context context;
    private OnPubAdListener objOnPubAdListener;
    /**
     * loadPubAd reorders this shared list in place when it shuffles.
     */
    public static ArrayList<PubAdsList> pubNativeAdsList = new ArrayList<PubAdsList>();

    public PubNative(Context mContext) {
        context = mContext;
        // Clears the shared ad, so creating a second instance drops an ad the first had loaded.
        clear();
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is none.
     */
    public Boolean CheckNet(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Callbacks default to no-ops. onPubAdClosed resets the shared ad, so a subclass that
     * overrides it without calling super skips that reset.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String message) {
        }

        public void onPubAdClosed() {
            clear();
        }
    }

    public void setPubAdListener(OnPubAdListener pubAdListener) {
        objOnPubAdListener = pubAdListener;
    }

    /**
     * Both connectivity branches try the cached list the same way; the offline branch also resets
     * isAdLoad first and logs afterwards.
     */
    public void loadPubAd() {

        if (CheckNet(context)) {

            if (objOnPubAdListener != null) {
                if (!isShow) {

                    if (pubNativeAdsList != null && pubNativeAdsList.size() > 0) {
                        // Shuffling puts a random entry at index 0, so with three ads each has an
                        // equal chance to be picked.
                        Collections.shuffle(pubNativeAdsList);
                        try {

                            // A null entry at index 0 is reported as "No Ads Found".
                            if (pubNativeAdsList.get(0) != null) {
                                loadDetails(pubNativeAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            // When the exception has no message, the text passed on is the string
                            // "null".
                            adLoadFailed("" + e.getMessage());
                        }
                    } else {

                        // A null or empty list gives "No Ads Found".
                        if (pubNativeAdsList == null) {
                            adLoadFailed("No Ads Found");

                        } else if (pubNativeAdsList.size() <= 0)
                            adLoadFailed("No Ads Found");
                    }

                } else {
                    // Load requests while an ad is marked as showing are refused without notifying
                    // the listener.
                    isAdLoad = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }

        } else {
            // Without a connection the already loaded list is still tried.
            isAdLoad = false;
            if (objOnPubAdListener != null) {
                if (!isShow) {

                    if (pubNativeAdsList != null && pubNativeAdsList.size() > 0) {
                        Collections.shuffle(pubNativeAdsList);
                        try {

                            if (pubNativeAdsList.get(0) != null) {
                                loadDetails(pubNativeAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            adLoadFailed("" + e.getMessage());
                        }
                    } else {

                        if (pubNativeAdsList == null) {
                            adLoadFailed("No Ads Found");

                        } else if (pubNativeAdsList.size() <= 0)
                            adLoadFailed("No Ads Found");
                    }

                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }


    /**
     * The previous ad is cleared first. The URL is set right after the image request starts, so
     * setLoaded usually fails here and succeeds later from the Glide callback.
     */
    private void loadDetails(PubAdsList pubAdsList) {
        try {
            // Clearing resets isAdLoad, so setLoaded can report this new ad.
            clear();
            saveBanner(pubAdsList.getAdsNative());
            adsAppUrl = pubAdsList.getAdsAppUrl();
            setLoaded();

        } catch (Exception e) {
            adLoadFailed("" + e.getMessage());
        }
    }

    /**
     * Reports onPubAdLoad at most once per load, because isAdLoad stays true until clear. Example:
     * the URL is set and the bitmap is still null, so nothing fires; the Glide callback then sets
     * the bitmap and onPubAdLoad fires.
     */
    private void setLoaded() {
        if (!isAdLoad) {
            // Both the URL and the bitmap are needed; until both exist nothing is reported.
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

    /**
     * Glide loads asynchronously; with a null context no request is made, and neither load nor
     * failure is reported.
     */
    private void saveBanner(final String adBannerUrl) {
        if (context != null)
            Glide.with(context).load(adBannerUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    // The bitmap is shared statically, so setImageView on any instance shows it.
                    if (resource != null) {
                        adsBannerBitmap = resource;
                        setLoaded();
                    } else {
                        adLoadFailed("Can't load ad1 try again");
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Failure clears the URL set by loadDetails too, so a half-loaded ad is
                    // dropped.
                    adLoadFailed("Can't load ad1 try again");
                }
            });
    }

    /**
     * Clears before notifying, so isAdLoaded is already false when the listener hears of the
     * failure.
     */
    private void adLoadFailed(String errorMessage) {
        clear();
        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdFailedToLoad(errorMessage);
        }
    }

    /**
     * Reads the shared flag, so it reflects the last load by any instance.
     */
    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * Static so the static OnPubAdListener can call it from onPubAdClosed.
     */
    private static void clear() {
        adsAppUrl = "";
        adsBannerBitmap = null;
        isShow = false;
        isAdLoad = false;

    }

    /**
     * The URL is read when the view is tapped, not when the listener is attached, so it opens
     * whichever ad is current at that moment.
     */
    public void setCallToActionView(View txtInstall) {
        txtInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException anfe) {
                    // Only a missing handler for the link is caught and shown as a toast.
                    if (context != null)
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Opens a fixed help page, whatever ad is loaded.
     */
    public void setAdsIconView(ImageView ivAdsIcon) {
        ivAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://adshelp.example/")));

            }
        });

    }

    /**
     * Gets null if called before a load finishes or after clear.
     */
    public void setImageView(ImageView ivBanner) {
        ivBanner.setImageBitmap(adsBannerBitmap);

    }
}
