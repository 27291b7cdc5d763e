package app.editor.tool.photovideoapp.videocallerid.module2;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;

/**
 * Answers or ends the ringing call through the platform's TelecomManager, on the releases whose
 * SDK has the call (accept from 8.0, end from 9.0). Without the ANSWER_PHONE_CALLS grant the
 * platform refuses, which is logged.
 */
public class CallActions {

    public static void acceptCall(Context context) {
        // Below 8.0 this does nothing and logs nothing, so the caller cannot tell a skipped answer
        // from a done one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                telecomManager.acceptRingingCall();
            } catch (SecurityException e) {
                Log.e("CallActions", "acceptCall: " + e.getMessage());
            }
        }
    }

    public static void endCall(Context context) {
        // TelecomManager.endCall exists only from 9.0; below that this returns doing nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                telecomManager.endCall();
            } catch (SecurityException e) {
                Log.e("CallActions", "endCall: " + e.getMessage());
            }
        }
    }
}
