/*
 * Fetches an ad list with one Volley GET request and caches the raw response text in preferences.
 * It turns the response's "data" array into PubAdsList objects and hands them to the calling
 * context, which must implement NativeAdsListListener. SelectAdsAllApps builds and queues the
 * request, and the response or error callback later reports the outcome through
 * OnPubNativeAdsListReceived. A list means success and null means any failure, because every error
 * branch and catch reports null.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.pubads;

import android.content.Context;
import android.util.Log;

import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeListJSONParser {


    /**
     * Same key string as PubAdsListJSONParser.ADS_JSON, so a response from either parser
     * overwrites the other's cached copy.
     */
    public static final String ADS_JSONNative = "ads_json";

    //Responses from web service
    NativeAdsListListener objAppListListener;

    //Selecting Ads Results
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray arrAppMasters) {
        // Any element that is not an object or lacks one of the seven string keys throws inside
        // the loop, so the whole result becomes null rather than a partial list. An empty array
        // yields an empty list.
        ArrayList<PubAdsList> lstAppMasters = new ArrayList<PubAdsList>();
        try {

            for (int i = 0; i < arrAppMasters.length(); i++) {
                PubAdsList objPubAdsList = new PubAdsList();
                objPubAdsList.setAdsAppName(arrAppMasters.getJSONObject(i).getString("application_name"));
                objPubAdsList.setAdsAppUrl(arrAppMasters.getJSONObject(i).getString("application_link"));
                objPubAdsList.setAdsAppImage(arrAppMasters.getJSONObject(i).getString("icon_link"));
                // The three ad unit fields get Globals.strBanner in front of the raw value, so
                // "native":"X" is stored as strBanner + "X"; name, links and description are
                // stored unchanged.
                objPubAdsList.setAdsInterstitial(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("interstitial"));
                objPubAdsList.setAdsNative(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("native"));
                objPubAdsList.setAdsBanner(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("banner"));
                objPubAdsList.setAdsDescription(arrAppMasters.getJSONObject(i).getString("desc"));
                lstAppMasters.add(objPubAdsList);
            }

        } catch (Exception e) {
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    public void SelectAdsAllApps(final Context context, String URL) {
        try {


            // The queue is stopped once its one request has answered, ending its threads.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // Path pieces are joined directly: with URL "list" the request goes to strURL +
            // "list/" + AppId.
            String httpsURL = Globals.strURL + URL + "/" + Globals.AppId;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    httpsURL, new JSONObject(),
                    new Response.Listener<JSONObject>() {


                        @Override
                        public void onResponse(JSONObject response) {
                            // Stopping here releases the per-call queue's threads; the response
                            // object is already in hand.
                            queue.stop();


                            try {
                                // Runs before the null check, so a null response throws here and
                                // reaches the catch, which reports null.
                                Log.e("reponseads", response.toString());
                                if (response != null) {
                                    // The response is stored before "status" is read, so even a
                                    // false-status response replaces the cached copy.
                                    Globals.setPrefString(context, ADS_JSONNative, response.toString());
                                    // A missing or non-boolean "status" throws and ends in the
                                    // catch with a null callback.
                                    if (response.getBoolean("status")) {
                                        // org.json throws when "data" is absent or not an array,
                                        // so that case is reported through the catch.
                                        JSONArray jarr = response.getJSONArray("data");
                                        if (jarr != null) {
                                            // The cast needs context to implement
                                            // NativeAdsListListener; the listener is kept in a
                                            // field only for this call.
                                            objAppListListener = (NativeAdsListListener) context;
                                            objAppListListener.OnPubNativeAdsListReceived(SetAppListPropertiesFromJSONArray(jarr));
                                        } else {
                                            objAppListListener = (NativeAdsListListener) context;
                                            objAppListListener.OnPubNativeAdsListReceived(null);
                                        }
                                    } else {
                                        objAppListListener = (NativeAdsListListener) context;
                                        objAppListListener.OnPubNativeAdsListReceived(null);
                                    }
                                } else {
                                    objAppListListener = (NativeAdsListListener) context;
                                    objAppListListener.OnPubNativeAdsListReceived(null);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (NativeAdsListListener) context;
                                objAppListListener.OnPubNativeAdsListReceived(null);

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures stop the queue and report null, with no cached copy
                    // written.
                    queue.stop();

                    // Process error
                    objAppListListener = (NativeAdsListListener) context;
                    objAppListListener.OnPubNativeAdsListReceived(null);

                }
            });
            // Queuing is asynchronous: the method returns at once and the listener is called later
            // from a Volley callback.
            queue.add(jsObjRequest);


        } catch (Exception e) {
            // Covers failures while creating the queue or request, so the caller still gets a null
            // callback.
            e.printStackTrace();
            objAppListListener = (NativeAdsListListener) context;
            objAppListListener.OnPubNativeAdsListReceived(null);
        }
    }

    /**
     * Receives the parsed list, possibly empty, or null for any failure.
     */
    public interface NativeAdsListListener {
        void OnPubNativeAdsListReceived(ArrayList<PubAdsList> appList);
    }

}
