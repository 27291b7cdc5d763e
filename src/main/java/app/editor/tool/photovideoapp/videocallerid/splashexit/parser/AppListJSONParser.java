/*
 * Fetches JSON lists of promo apps, server categories, featured, top and newly launched apps with
 * Volley, caches each raw answer in preferences, and turns the "data" array into model lists. Each
 * fetch method routes through SelectData. Its DataListener callback converts the array with the
 * matching parser and hands the result to the caller by casting the Context to the listener
 * interface for that list. A null list reaches the listener when the request fails, the status is
 * false, the body has no usable data array, or an entry lacks a field.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.parser;

import android.content.Context;
import android.text.TextUtils;

import app.editor.tool.photovideoapp.videocallerid.splashexit.model.AppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.NewLaunchingAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.ServerCategory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Preference keys under which SelectData stores each raw answer; SplashActivity reads the
     * splash one back as "splash_json" when offline, so the strings must match.
     */
    public static final String EXIT_JSON = "exit_json";
    public static final String SPLASH_JSON = "splash_json";
    public static final String SERVER_CATEGORY_JSON = "server_category_json";
    public static final String FEATURE_CATEGORY_JSON = "feature_category_json";
    public static final String TOP_CATEGORY_JSON = "top_category_json";
    public static final String NEW_LAUNCHES_JSON = "top_new_launches_json";

    //Selecting App Results
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrAppMasters) {
        // Example: an array of two objects yields two AppList entries in array order; an empty
        // array yields an empty list, not null.
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        try {
            for (int i = 0; i < arrAppMasters.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(arrAppMasters.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(arrAppMasters.getJSONObject(i).getString("application_link"));
                // The stored image is Globals.strBanner followed directly by the icon_link value,
                // with no separator added.
                objAppList.setAppImage(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);
            }
        } catch (Exception e) {
            // One bad entry voids the whole list.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    public ArrayList<ServerCategory> SetServerCategoryPropertiesFromJSONArray(JSONArray arrAppMasters) {
        ArrayList<ServerCategory> lstAppMasters = new ArrayList<ServerCategory>();
        try {
            for (int i = 0; i < arrAppMasters.length(); i++) {
                ServerCategory objServerCategory = new ServerCategory();
                objServerCategory.setServerCategoryName(arrAppMasters.getJSONObject(i).getString("category_name"));
                objServerCategory.setServerCategoryImage(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("category_image"));
                lstAppMasters.add(objServerCategory);
            }
        } catch (Exception e) {
            // As with the app lists, any missing field or non-object entry makes the whole result
            // null.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    // Featured and top entries have the shape of one category's apps.
    public ArrayList<CategoryAppList> SetFeatureCategoryPropertiesFromJSONArray(JSONArray arrAppMasters) {
        return new CategoryJSONParser().SetCategoryAppListPropertiesFromJSONArray(arrAppMasters);
    }

    public ArrayList<CategoryAppList> SetTopsCategoryPropertiesFromJSONArray(JSONArray arrAppMasters) {
        return new CategoryJSONParser().SetCategoryAppListPropertiesFromJSONArray(arrAppMasters);
    }

    public ArrayList<NewLaunchingAppList> SetNewLaunchingCategoryPropertiesFromJSONArray(JSONArray arrAppMasters) {
        ArrayList<NewLaunchingAppList> lstAppMasters = new ArrayList<NewLaunchingAppList>();
        try {
            for (int i = 0; i < arrAppMasters.length(); i++) {
                NewLaunchingAppList objNewLaunchingAppList = new NewLaunchingAppList();
                objNewLaunchingAppList.setAppName(arrAppMasters.getJSONObject(i).getString("application_name"));
                objNewLaunchingAppList.setAppPackageName(arrAppMasters.getJSONObject(i).getString("package_name"));
                lstAppMasters.add(objNewLaunchingAppList);
            }
        } catch (Exception e) {
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    /**
     * Fetches the exit (isExit) or splash app list and answers through OnAppListReceived on the
     * context, which must implement AppListListener.
     */
    public void SelectAllApps(final Context context, String URL, final boolean isExit) {
        // The URL is Globals.strURL, then the given path, a slash and Globals.AppId; isExit picks
        // both the cache key and the flag passed back to the listener.
        SelectData(context, Globals.strURL + URL + "/" + Globals.AppId, isExit ? EXIT_JSON : SPLASH_JSON, new DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                // The response is null only after a request error, while jarr can also be null on
                // a successful request, so the two are checked apart.
                if (response != null) {
                    // optString gives an empty string for a missing key, so each link replaces the
                    // Globals value only when present and non-empty; this runs even when the
                    // status is false.
                    if (!TextUtils.isEmpty(response.optString("ac_link"))) {
                        Globals.accountLink = response.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(response.optString("privacy_link"))) {
                        Globals.privacyPolicy = response.optString("privacy_link");
                    }
                }
                ((AppListListener) context).OnAppListReceived(jarr == null ? null : SetAppListPropertiesFromJSONArray(jarr), isExit);
            }
        });
    }

    public void ServerCategory(final Context context, String URL) {
        // Unlike the exit and splash lists, these URLs are Globals.strURL plus the given path,
        // with no app id appended.
        SelectData(context, Globals.strURL + URL, SERVER_CATEGORY_JSON, new DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                ((ServerCategoryListener) context).OnServerCategoryReceived(jarr == null ? null : SetServerCategoryPropertiesFromJSONArray(jarr));
            }
        });
    }

    public void FeatureCategory(final Context context, String URL) {
        SelectData(context, Globals.strURL + URL, FEATURE_CATEGORY_JSON, new DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                ((FeatureCategoryListener) context).OnFeatureCategoryReceived(jarr == null ? null : SetFeatureCategoryPropertiesFromJSONArray(jarr));
            }
        });
    }

    public void TopsCategory(final Context context, String URL) {
        SelectData(context, Globals.strURL + URL, TOP_CATEGORY_JSON, new DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                ((TopsCategoryListener) context).OnTopsCategoryReceived(jarr == null ? null : SetTopsCategoryPropertiesFromJSONArray(jarr));
            }
        });
    }

    public void NewLaunchingCategory(final Context context, String URL) {
        SelectData(context, Globals.strURL + URL, NEW_LAUNCHES_JSON, new DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                ((NewLaunchingCategoryListener) context).OnNewLaunchingCategoryReceived(jarr == null ? null : SetNewLaunchingCategoryPropertiesFromJSONArray(jarr));
            }
        });
    }

    /**
     * A Volley GET of httpsURL. The raw answer is cached under prefKey before its status is checked;
     * the listener gets the answer and its "data" array, or a null array for a failed request, a
     * false status or a bad body.
     */
    static void SelectData(final Context context, String httpsURL, final String prefKey, final DataListener listener) {
        // The queue is stopped once its one request has answered, ending its threads.
        final RequestQueue queue = Volley.newRequestQueue(context);
        // A GET with no body; Volley delivers both callbacks on the main thread, so listeners may
        // update views.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, httpsURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        JSONArray jarr = null;
                        try {
                            // The cache is written before the status check, so an answer with a
                            // false status also replaces the cached copy that the offline path
                            // reads later.
                            Globals.setPrefString(context, prefKey, response.toString());
                            // getBoolean throws when status is missing or not boolean, and
                            // getJSONArray throws when data is absent; the catch leaves jarr null
                            // in both cases, and the listener is still called.
                            if (response.getBoolean("status")) {
                                jarr = response.getJSONArray("data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.OnDataReceived(response, jarr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // Both arguments null mark a failed request; of the callers, only SelectAllApps
                // reads the response, and it checks it for null.
                listener.OnDataReceived(null, null);
            }
        });
        queue.add(jsObjRequest);
    }

    /**
     * Package-private; CategoryJSONParser in the same package also passes one to SelectData.
     */
    interface DataListener {
        void OnDataReceived(JSONObject response, JSONArray jarr);
    }

    /**
     * Receives the parsed list, or null on any failure; isExit tells the exit list from the splash
     * list.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList, boolean isExit);
    }

    /**
     * Each listener here must be implemented by the Context passed to the matching fetch method,
     * or the cast throws ClassCastException when the answer arrives.
     */
    public interface ServerCategoryListener {
        void OnServerCategoryReceived(ArrayList<ServerCategory> serverCategoryArrayList);
    }

    public interface FeatureCategoryListener {
        void OnFeatureCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList);
    }

    public interface TopsCategoryListener {
        void OnTopsCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList);
    }

    public interface NewLaunchingCategoryListener {
        void OnNewLaunchingCategoryReceived(ArrayList<NewLaunchingAppList> newLaunchingAppListArrayList);
    }
}
