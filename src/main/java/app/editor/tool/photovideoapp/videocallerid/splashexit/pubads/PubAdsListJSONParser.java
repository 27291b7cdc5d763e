/*
 * Requests the ad list from the web service and reports it to the calling context, which must
 * implement PubAdsListListener. SelectAdsAllApps queues a single Volley GET and stores the raw
 * response in preferences under "ads_json". Its callbacks parse the "data" array with
 * SetAppListPropertiesFromJSONArray and pass the result to OnPubAdsListReceived. Each failure
 * branch, including request setup errors, reports null instead.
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

public class PubAdsListJSONParser {

    /**
     * Shares its value with NativeListJSONParser.ADS_JSONNative, so both parsers write one
     * preference entry.
     */
    public static final String ADS_JSON = "ads_json";

    //Responses from web service
    PubAdsListListener objAppListListener;

    //Selecting Ads Results
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray arrAppMasters) {
        // Builds the list in array order. One bad element, such as a missing "desc", makes the
        // result null, and an empty array gives an empty list.
        ArrayList<PubAdsList> lstAppMasters = new ArrayList<PubAdsList>();
        try {

            for (int i = 0; i < arrAppMasters.length(); i++) {
                PubAdsList objPubAdsList = new PubAdsList();
                objPubAdsList.setAdsAppName(arrAppMasters.getJSONObject(i).getString("application_name"));
                objPubAdsList.setAdsAppUrl(arrAppMasters.getJSONObject(i).getString("application_link"));
                objPubAdsList.setAdsAppImage(arrAppMasters.getJSONObject(i).getString("icon_link"));
                // Globals.strBanner is put in front of the interstitial, native and banner values
                // only.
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
            // Example: URL "apps" gives strURL + "apps/" + AppId, with no separator added before
            // URL.
            String httpsURL = Globals.strURL + URL + "/" + Globals.AppId;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    httpsURL, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The queue was made for this one request, so it is stopped as soon as
                            // an answer arrives.
                            queue.stop();

                            try {


                                // Called before the null test, so a null response throws here and
                                // the catch reports null.
                                Log.e("reponseads", response.toString());
                                if (response != null) {
                                    // Cached whatever the status, so a later read of the
                                    // preference may see a failed response.
                                    Globals.setPrefString(context, ADS_JSON, response.toString());
                                    // Missing "status" throws, which the catch reports as null.
                                    if (response.getBoolean("status")) {
                                        // A missing "data" key throws in org.json, which also ends
                                        // in the catch.
                                        JSONArray jarr = response.getJSONArray("data");
                                        if (jarr != null) {
                                            // ClassCastException here if the context does not
                                            // implement PubAdsListListener.
                                            objAppListListener = (PubAdsListListener) context;
                                            objAppListListener.OnPubAdsListReceived(SetAppListPropertiesFromJSONArray(jarr));
                                        } else {
                                            objAppListListener = (PubAdsListListener) context;
                                            objAppListListener.OnPubAdsListReceived(null);
                                        }
                                    } else {
                                        objAppListListener = (PubAdsListListener) context;
                                        objAppListListener.OnPubAdsListReceived(null);
                                    }
                                } else {
                                    objAppListListener = (PubAdsListListener) context;
                                    objAppListListener.OnPubAdsListReceived(null);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (PubAdsListListener) context;
                                objAppListListener.OnPubAdsListReceived(null);

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors report null and leave the cached preference unchanged.
                    queue.stop();

                    // Process error
                    objAppListListener = (PubAdsListListener) context;
                    objAppListListener.OnPubAdsListReceived(null);

                }
            });
            // The callbacks run after this method has returned.
            queue.add(jsObjRequest);

        } catch (Exception e) {
            // Reached when building the queue or request fails; the caller is still told null.
            e.printStackTrace();
            objAppListListener = (PubAdsListListener) context;
            objAppListListener.OnPubAdsListReceived(null);
        }
    }

    /**
     * The list may be empty; null stands for every kind of failure.
     */
    public interface PubAdsListListener {
        void OnPubAdsListReceived(ArrayList<PubAdsList> appList);
    }

}
