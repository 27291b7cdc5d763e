/*
 * Passes each broadcast it receives to setNetworkdetail on the activity given to its constructor,
 * testing SplashActivity, ActivityCatwiseMore and FinalExitActivity in that order; the context and
 * intent that come with the broadcast are not used.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;
  /**
   * With this constructor the stored context stays null, and instanceof is false for null, so
   * onReceive does nothing.
   */
  public  NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }


    @Override
    public void onReceive( Context context, Intent intent )
    {

        // Tests the context from the constructor, not the onReceive parameter.
        if (this.context instanceof SplashActivity) {

            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ActivityCatwiseMore) {
            ((ActivityCatwiseMore) this.context).setNetworkdetail();
        }else if (this.context instanceof FinalExitActivity) {

            ((FinalExitActivity) this.context).setNetworkdetail();
        }

    }
}
