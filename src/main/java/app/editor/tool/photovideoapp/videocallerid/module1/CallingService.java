/*
 * Runs an incoming-call screen as an overlay window and handles its accept and decline buttons.
 * onCreate picks the call data. With the receiver flag on, prepareCallFromSettings builds it from
 * the stored number, contact, matching group or default ring settings, or stops the service
 * instead. With the flag off, the stored CallerInfo is used as is. showCallScreen then adds the
 * window, fills it with a looping video or an image, and may start repeating vibration. onDestroy
 * undoes the playback, window, vibration and volume changes.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module2.CheckedItem;
import app.editor.tool.photovideoapp.videocallerid.module2.CallActions;
import app.editor.tool.photovideoapp.videocallerid.module2.MediaItem;
import app.editor.tool.photovideoapp.videocallerid.module3.ContactDetails;
import app.editor.tool.photovideoapp.videocallerid.module4.RingSettings;
import app.editor.tool.photovideoapp.videocallerid.module5.AcceptCallMediaController;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;
import app.editor.tool.photovideoapp.videocallerid.module5.CallerInfo;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The service is itself the click listener for both buttons; onClick dispatches on the view id.
 */
public class CallingService extends Service implements View.OnClickListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TextView tv_phone_name;
    private TextView tv_type_phone;
    private Button btn_decline;
    private Button btn_accept;
    private Context context;
    private View mView;
    private LayoutInflater inflate;
    /**
     * Plays media in the smaller container; vv_ringring_fullscreen plays in the full-screen one.
     * For a given call, only the view matching isFullScreen is started.
     */
    private VideoView videoviewring;
    private VideoViewMain vv_ringring_fullscreen;
    /**
     * Set in onCreate before any view is filled; populateViews and onClick both read it.
     */
    private CallerInfo callData;
    private RingSettings ringSettings;
    private CallPref callPref;
    private ContactDetails contactDetails;
    private FrameLayout main_ringcall;
    /**
     * Filled once in onCreate from CallPref; findGroupMatch scans it in list order.
     */
    private ArrayList<ThemeConfig> arrGroup = new ArrayList<>();
    private ImageView img_background;
    private RelativeLayout rl_video_fullscreen;
    private RelativeLayout rl_video_no_fullscreen;
    /**
     * Overwritten from CallPref at the start of onCreate, so the initial value never decides
     * anything.
     */
    private boolean checkReceiver = true;
    private String phoneNumber;
    /**
     * Non-null only after vibration has started, which is what onDestroy relies on before calling
     * cancel.
     */
    private Vibrator vibrator;
    /**
     * Assigned only in setMaxVolume. A non-null value therefore also means ringVolume and
     * musicVolume hold volumes that need restoring.
     */
    private AudioManager audioManager;
    private int ringVolume, musicVolume;


    /**
     * Android creates the service through this no-argument constructor; all setup waits for
     * onCreate, when the Context is usable.
     */
    public CallingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        callPref = new CallPref(context);
        // Chooses between building the screen from the stored incoming number and showing the
        // stored CallerInfo unchanged.
        checkReceiver = callPref.getCheckReceiver();
        if (checkReceiver == true) {
            phoneNumber = callPref.getPhoneNumber();
            contactDetails = new ContactDetails(context);
            callPref = new CallPref(context);
            ringSettings = callPref.getDataSetting();
            // getDataGroup never returns null, so addAll needs no check here.
            arrGroup.addAll(callPref.getDataGroup());
            prepareCallFromSettings();
        } else {
            loadDefaultCall();
        }
    }

    private void loadDefaultCall() {
        callData = callPref.getDataVideoCall();
        showCallScreen();
    }

    /**
     * Precedence: a disabled ringtone stops the service; a group containing the number wins next;
     * then the default ringtone settings; otherwise the service stops without showing anything.
     */
    private void prepareCallFromSettings() {
        // Check ringtone enabled
        if (!ringSettings.isbRingtone()) {
            Log.e("Ring Crew", "stopself  else");
            // The return matters because stopSelf only requests the stop; without it the method
            // would go on to build and add the overlay.
            stopSelf();
            return;
        }
        MemberModel contact = contactDetails.getRowContact(phoneNumber);
        String strTitleMain;
        String strTypeMain;
        // An empty contact name falls back to the raw number with the label Unknown. Otherwise the
        // contact's first stored number becomes the second line, so a named contact must carry at
        // least one number.
        if (contact.getName().isEmpty()) {
            strTitleMain = phoneNumber;
            strTypeMain = "Unknown";
        } else {
            strTitleMain = contact.getName();
            strTypeMain = contact.getNumber().get(0);
        }
        CheckedItem checkedItem = findGroupMatch(callPref.getPhoneNumber());
        if (checkedItem.isbCheck()) {
            Random rd = new Random();
            MediaItem mediaItem;
            // A group with no display items gets an empty media item, which populateViews treats
            // as no media: both video containers are hidden and only the background image shows.
            if (checkedItem.getObj().getArrDisplay().size() == 0) {
                mediaItem = new MediaItem("", false);
            } else
                mediaItem = checkedItem.getObj().getArrDisplay().get(rd.nextInt(checkedItem.getObj().getArrDisplay().size()));
            // The matched group's background and full-screen flag replace the ones from the
            // default ring settings.
            callData = new CallerInfo(strTitleMain, strTypeMain,
                    checkedItem.getObj().getUriBackground(), checkedItem.getObj().isFullscreen(), mediaItem,true);
            showCallScreen();
        } else if (ringSettings.isbRingtoneDef()) {
            // Default path: the settings' full-screen URI becomes the background, and the default
            // URI is the media, with isVideo choosing between playing it and showing it as an
            // image.
            callData = new CallerInfo(strTitleMain, strTypeMain,
                    ringSettings.getUriScreenFull(), ringSettings.isbFullscreen(), new MediaItem(ringSettings.getUriScreenDef(), ringSettings.isVideo()),true);
            showCallScreen();
        } else {
            Log.e("Ring Crew", "stopself  objsaobj.isbRingtoneDef()");
            stopSelf();
        }
    }

    /**
     * Returns the first group, in list order, that holds a number PhoneNumberUtils.compare judges
     * equal to strPhone; that comparison tolerates formatting differences such as spaces or
     * dashes. A number that appears in several groups resolves to the earliest one. With no match,
     * the result carries a null group, so callers must test isbCheck before calling getObj.
     */
    private CheckedItem findGroupMatch(String strPhone) {
        for (int i = 0; i < arrGroup.size(); i++) {
            for (String s : arrGroup.get(i).getArrNumber()) {
                if (PhoneNumberUtils.compare(s, strPhone)) {
                    return new CheckedItem(true, arrGroup.get(i));
                }
            }
        }
        return new CheckedItem(false, null);
    }

    /**
     * The order is required. createOverlayView inflates mView, bindViews looks its children up,
     * and populateViews needs both the bound views and callData.
     */
    private void showCallScreen() {
        createOverlayView();
        bindViews();
        populateViews();
        if (callPref.getVibrator()) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Pattern: no delay, vibrate 5000 ms, pause 2000 ms. Repeat index 0 loops the whole
            // pattern until onDestroy cancels it.
            vibrator.vibrate(new long[]{0, 5000, 2000}, 0);
        }
    }

    private void createOverlayView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int LAYOUT_FLAG;
        // From Android 8.0 app windows of TYPE_PHONE are rejected and TYPE_APPLICATION_OVERLAY is
        // required. Both types need the draw-over-other-apps permission, without which addView
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        inflate = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the window manager, not a parent view, supplies the
        // layout params when the view is added.
        mView = inflate.inflate(R.layout.calling_preview, null);
        // From here mView stays on screen until onDestroy removes it.
        windowManager.addView(mView, layoutParams);
        Log.e("RING CREW", "initView");
    }

    private void bindViews() {
        main_ringcall = mView.findViewById(R.id.main_ringcall);
        main_ringcall.setVisibility(View.VISIBLE);
        rl_video_no_fullscreen = mView.findViewById(R.id.rl_video_no_fullscreen);
        rl_video_fullscreen = mView.findViewById(R.id.rl_video_fullscreen);
        tv_phone_name = mView.findViewById(R.id.tv_phone_name);
        tv_type_phone = mView.findViewById(R.id.tv_type_phone);
        btn_decline = mView.findViewById(R.id.btn_decline);
        btn_accept = mView.findViewById(R.id.btn_accept);
        img_background = mView.findViewById(R.id.img_background);
        videoviewring = mView.findViewById(R.id.vv_ringring_no_fullscreen);
        vv_ringring_fullscreen = mView.findViewById(R.id.vv_ringring_fullscreen);
        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);
        btn_decline.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate));
        btn_accept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate2));
    }

    private void populateViews() {
        tv_phone_name.setText(callData.getsPhoneName());
        tv_type_phone.setText(callData.getsTypeName());
        Log.e("RING CREW", "SDT: " + callData.getsPhoneName());
        img_background.setVisibility(View.VISIBLE);
        // Both caches are skipped, so a file replaced at the same path is read fresh each call. A
        // failed load shows shape_bg.
        Glide.with(context).load(callData.getsUriBgr()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().error(R.drawable.shape_bg).into(img_background);
        // An empty media path means there is nothing to play or show, so only the background image
        // remains.
        if (callData.getdUriVideo().getUriDisplay().isEmpty()) {
            rl_video_no_fullscreen.setVisibility(View.GONE);
            rl_video_fullscreen.setVisibility(View.GONE);
        } else {
            // isVideo chooses between a looping video and a still image loaded into the background
            // view.
            if (callData.getdUriVideo().isVideo()) {
                Glide.with(context).load(callData.getsUriBgr()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().error(R.drawable.shape_bg).into(img_background);
                if (callData.getdUriVideo().isVideo())
                    setMaxVolume();
                Log.e("Ring Crew", "hcvxcvs.isFullScreen() " + callData.isFullScreen());
                // isFullScreen chooses which container, and so which VideoView, is used.
                if (callData.isFullScreen()) {
                    img_background.setVisibility(View.VISIBLE);
                    rl_video_no_fullscreen.setVisibility(View.GONE);
                    rl_video_fullscreen.setVisibility(View.VISIBLE);
                    File file = new File(callData.getdUriVideo().getUriDisplay());
                    // A missing file hides the container instead of leaving an empty player; the
                    // background image stays visible.
                    if (file.exists()) {
                        try {
                            vv_ringring_fullscreen.setVideoURI(Uri.parse(file.getPath()));
                            vv_ringring_fullscreen.start();
                            vv_ringring_fullscreen.requestFocus();
                            // Looping is set once the player is prepared, so the clip repeats
                            // until onDestroy stops playback.
                            vv_ringring_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                }
                            });
                        } catch (Exception e) {
                            Toast.makeText(context, "Group Member Error, Remove Group Member", Toast.LENGTH_LONG).show();
                            Log.e("RING CREW", "Exception vv_ringring_fullscreen: " + e.getMessage());
                            rl_video_no_fullscreen.setVisibility(View.GONE);
                        }
                    } else {
                        rl_video_fullscreen.setVisibility(View.GONE);

                    }
                } else {
                    img_background.setVisibility(View.VISIBLE);
                    rl_video_fullscreen.setVisibility(View.GONE);
                    rl_video_no_fullscreen.setVisibility(View.VISIBLE);
                    img_background.setVisibility(View.VISIBLE);
                    Glide.with(context).load(callData.getsUriBgr()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().error(R.drawable.shape_bg).into(img_background);
                    File file = new File(callData.getdUriVideo().getUriDisplay());
                    if (file.exists()) {
                        try {
                            videoviewring.setVideoURI(Uri.parse(file.getPath()));
                            videoviewring.start();
                            videoviewring.requestFocus();
                            videoviewring.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                }
                            });
                        } catch (Exception e) {
                            Toast.makeText(context, "Group Member Error, Remove Group Member", Toast.LENGTH_LONG).show();
                            Log.e("RING CREW", "Exception videoviewring: " + e.getMessage());
                            rl_video_fullscreen.setVisibility(View.GONE);
                        }
                    } else {
                        rl_video_no_fullscreen.setVisibility(View.GONE);
                    }
                }
            } else {
                img_background.setVisibility(View.VISIBLE);
                rl_video_no_fullscreen.setVisibility(View.GONE);
                rl_video_fullscreen.setVisibility(View.GONE);
                // The media path itself is loaded as the background image. Glide replaces the
                // earlier request on the same ImageView, so this image wins.
                Glide.with(context).load(callData.getdUriVideo().getUriDisplay()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().error(R.drawable.shape_bg).into(img_background);
            }
        }
    }

    /**
     * Ring volume goes to 0 and music volume to its maximum, so the video's own audio plays in
     * place of the system ringtone; onDestroy puts both back.
     */
    private void setMaxVolume() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Current volumes are saved before they change, so onDestroy can restore them.
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder to return.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept:
                // isbCheckCall decides whether the buttons act on the phone call. When it is
                // false, both buttons only close the overlay.
                if (callData.isbCheckCall()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        try {
                            // getActiveSessions throws SecurityException unless the component
                            // passed in has notification-listener access; the catch below handles
                            // that case.
                            MediaSessionManager mediaSessionManager = (MediaSessionManager) getApplicationContext()
                                    .getSystemService(Context.MEDIA_SESSION_SERVICE);
                            List<MediaController> mediaControllerList = mediaSessionManager
                                    .getActiveSessions(new ComponentName(getApplicationContext(),
                                            AcceptCallMediaController.class));
                            for (MediaController mediaController : mediaControllerList) {
                                //Check Inbuilt Dialer
                                if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                                    // A headset-hook key event sent to the telecom session answers
                                    // the ringing call, as a headset button would.
                                    KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                                    mediaController.dispatchMediaButtonEvent(downEvent);
                                    stopSelf();
                                }
                            }
                            // This break leaves the switch, so the stopSelf after the if does not
                            // run. On this path the service stops only inside the loop, when a
                            // telecom session was found.
                            break;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            // Without access to the sessions the telecom service is asked to
                            // answer, and the overlay closes.
                            CallActions.acceptCall(context);
                            stopSelf();
                            break;
                        }
                    } else {
                        CallActions.acceptCall(context);
                        // The listener is dropped first, so performClick doesn't re-enter this
                        // handler.
                        btn_accept.setOnClickListener(null);
                        btn_accept.performClick();
                    }
                }
                // Reached on the pre-5.1 path and whenever isbCheckCall is false.
                stopSelf();
                break;
            case R.id.btn_decline:
                if (callData.isbCheckCall()) {
                    // The call is ended only when isbCheckCall is set; the overlay closes in
                    // either case.
                    CallActions.endCall(context);
                }
                Log.e("Ring Crew", "stopself  case R.id.btn_decline:");
                stopSelf();
                break;
        }
    }

    /**
     * Each release is null-checked because the service can stop before the overlay, video views,
     * vibrator or changed volumes exist.
     */
    @Override
    public void onDestroy() {
        Log.e("Ring Crew", "destroy");
        if (vv_ringring_fullscreen != null)
            vv_ringring_fullscreen.stopPlayback();

        if (videoviewring != null)
            videoviewring.stopPlayback();

        if (windowManager != null)
            windowManager.removeView(mView);

        if (vibrator != null) {
            vibrator.cancel();
        }

        if (audioManager != null) {
            // Restores the volumes that setMaxVolume saved.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        }
        super.onDestroy();
    }
}
