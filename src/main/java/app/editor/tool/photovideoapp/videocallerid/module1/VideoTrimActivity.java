/*
 * Trims a video picked elsewhere and returns the trimmed file's path to the caller. The input path
 * and the destination path arrive as intent extras, and the K4LVideoTrimmer view does the
 * trimming, calling back into this activity. Those callbacks show and close a blocking progress
 * dialog. On success the previously stored video file is deleted, the new path is saved in the
 * shared call settings with the video flag set, and the path is returned as RESULT_OK. Two AdMob
 * interstitials are loaded in onCreate: one is shown as soon as it loads, and the other only after
 * a successful trim.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module4.RingSettings;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimActivity extends AppCompatActivity implements OnK4LVideoListener, OnTrimVideoListener {

    /**
     * Destination handed to the trimmer, read from the "EXTRA_VIDEO_OUT_PATH" extra; it stays null
     * when the extra is absent.
     */
    private String outputPath;
    /**
     * Settings loaded once in onCreate; getResult changes them and writes them back through prefs.
     */
    private RingSettings settings;
    private CallPref prefs;
    private ProgressDialog progressDialog;
    private  K4LVideoTrimmer k4LVideoTrimmer;
    private boolean active = true;
    private InterstitialAd interstitialAd;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);

        // Starts the ad that displays itself when loaded, independently of the trim flow.
        showFullAdGoogle();
        // The ad object must be assigned before loadAdmobAd runs, because that method reads the
        // field; loading this early gives it time to be ready when getResult shows it.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        try {
            prefs = new CallPref(VideoTrimActivity.this);
            settings = prefs.getDataSetting();
            final Intent extraIntent = getIntent();
            // Stays empty when the activity was started without an intent.
            String path = "";

            if (extraIntent != null) {
                path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
                outputPath = extraIntent.getStringExtra("EXTRA_VIDEO_OUT_PATH");
            }
            // Not cancelable, so the user cannot dismiss it mid-trim; only getResult, cancelAction
            // and onError close it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.trimming_progress));

            k4LVideoTrimmer = findViewById(R.id.timeLine);
            // Without the timeline view the trimmer is never configured and no callbacks arrive.
            if (k4LVideoTrimmer != null) {
                setupTrimmer(path);
            }
        } catch (Exception ignored){
            // Without a video path or settings there is nothing to trim.
            Toast.makeText(this, "Try another Video...", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Error ignored){
            Toast.makeText(this, "Try another Video...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupTrimmer(final String path) {
        k4LVideoTrimmer.setMaxDuration(1000);
        Log.e("tess11", "setMaxDuration: " );
        // Both listener interfaces are implemented here, so every trimmer callback lands in this
        // activity.
        k4LVideoTrimmer.setOnTrimVideoListener(this);
        k4LVideoTrimmer.setOnK4LVideoListener(this);
        k4LVideoTrimmer.setVideoURI(Uri.parse(path));
        k4LVideoTrimmer.setVideoInformationVisibility(true);
        k4LVideoTrimmer.setDestinationPath(outputPath);
    }

    @Override
    public void onTrimStarted() {
        // Paired with the cancel calls in getResult, cancelAction and onError.
        progressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {
        try {
            progressDialog.cancel();
            VideoTrimActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                }
            });
            // The video saved earlier is removed before its path is overwritten, so only the
            // newest trimmed file remains; a null stored path makes the File constructor throw,
            // which the catch turns into a toast.
            File file = new File(settings.getUriScreenDef());
            if (file.exists())
                file.delete();
            settings.setUriScreenDef(uri.getPath());
            // Marks the stored media as a video rather than an image.
            settings.setVideo(true);
            prefs.saveDataSetting(settings);

            Intent i = new Intent();
            // The caller reads the trimmed file's path from the "URI_RESULT" extra.
            i.putExtra("URI_RESULT", uri.getPath());
            setResult(RESULT_OK, i);
            finish();
            // Called after finish(), and shown only if the ad had loaded by then.
            showAdmobInterstitial();
        }catch (Exception ignored){
            Toast.makeText(this, "Try another Video...", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        // The trimmer is released before the activity closes with RESULT_CANCELED.
        k4LVideoTrimmer.destroy();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onError(final String message) {
        // The activity is not finished, so the user can adjust the selection and try again.
        progressDialog.cancel();
        VideoTrimActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onVideoPrepared() {
        VideoTrimActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reloading in onAdClosed keeps a fresh ad queued after each display.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd admobAd = new com.google.android.gms.ads.InterstitialAd(VideoTrimActivity.this);
        admobAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

        });
        return admobAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Skips silently when the ad has not finished loading.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Uses the same ad unit as createAdmobFullAd, and calls showInterstitial from onAdLoaded so
     * this ad appears as soon as it arrives.
     */
    private void showFullAdGoogle() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        Log.e("rrrrrr", "onAdLoaded: "+mInterstitialAd);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

        });

    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.e("rrrrrr123", "onAdshow: "+mInterstitialAd);
        }
    }


}
