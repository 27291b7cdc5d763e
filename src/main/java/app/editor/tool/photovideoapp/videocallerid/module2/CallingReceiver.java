/*
 * Starts and stops CallingService around incoming calls. Each phone-state broadcast replaces a
 * static call-state listener, clears the stored phone number and wires the listener to this
 * receiver instance's context and prefs. On a new ring the listener saves the caller's number and
 * a receiver flag in CallPref, then starts the service. When the call goes idle or is answered, it
 * stops the service if the service is running.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.editor.tool.photovideoapp.videocallerid.module1.CallPref;
import app.editor.tool.photovideoapp.videocallerid.module1.CallingService;
import app.editor.tool.photovideoapp.videocallerid.module5.ThemeConfig;

import java.util.ArrayList;

public class CallingReceiver extends BroadcastReceiver {

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private String phoneNumber;
    private Context mContext;
    private ArrayList<ThemeConfig> arrGroup = new ArrayList<>();
    private boolean ringing = false;
    private CallPref prefs;
    /**
     * Starts at -1, so the first RINGING reported to a new listener counts as a fresh ring.
     */
    private int lastCallState = -1;
    /**
     * Static so that a later broadcast, handled by a different receiver instance, can unregister
     * the listener an earlier one created.
     */
    private static PhoneStateListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                try {
                    mContext = context;
                    prefs = new CallPref(mContext);
                    arrGroup.addAll(prefs.getDataGroup());
                    ringing = false;
                    // The stored number is cleared on every phone-state broadcast and filled again
                    // only when the listener sees a new ring.
                    phoneNumber = "";
                    prefs.setPhoneNumber(phoneNumber);
                    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Each broadcast replaces the previous broadcast's listener with a new one; the
                    // ringing and lastCallState guards below prevent repeated service starts from
                    // one ring.
                    if (phoneListener != null)
                        telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                    phoneListener = new MyPhoneStateListener();
                    telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {

                }
            }
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the returned list; the match compares fully qualified
        // class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            final Intent intent = new Intent(mContext, CallingService.class);
            if (mContext != null) {
                // Starts the service only when the state changes into RINGING and no ring is in
                // progress. For example, RINGING, RINGING, IDLE starts it once and stops it once.
                if (state == TelephonyManager.CALL_STATE_RINGING && lastCallState != TelephonyManager.CALL_STATE_RINGING && !ringing) {
                    phoneNumber = incomingNumber;
                    prefs.setPhoneNumber(phoneNumber);
                    Log.e("QX TEAM", "CALL_STATE_RINGING SDT: " + phoneNumber);
                    ringing = true;
                    prefs.setCheckReceiver(true);
                    mContext.startService(intent);
                } else {
                    // IDLE and OFFHOOK both clear the ringing guard, so the next ring can start
                    // the service again.
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        ringing = false;
                        if (isMyServiceRunning(CallingService.class, mContext)) {
                            Log.e("QX Team", "destroy CALL_STATE_IDLE");
                            mContext.stopService(new Intent(mContext, CallingService.class));
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        ringing = false;
                        if (isMyServiceRunning(CallingService.class, mContext)) {
                            Log.e("QX Team", "destroy CALL_STATE_OFFHOOK");
                            mContext.stopService(new Intent(mContext, CallingService.class));
                        }
                    }
                }
                // Recorded after every callback so the next call can detect a transition.
                lastCallState = state;
            }
        }
    }
}
