/*
 * Parses and fetches the apps of one server category. InsertCategory sends a GET through
 * AppListJSONParser.SelectData, which caches the raw answer under SERVER_CATEGORY_GET_JSON. The
 * parser then turns each data entry into a CategoryAppList, and AppListJSONParser reuses it for
 * its featured and top lists.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.parser;

import android.content.Context;
import android.net.Uri;

import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryJSONParser {

    public static final String SERVER_CATEGORY_GET_JSON = "server_category_get_json";

    public ArrayList<CategoryAppList> SetCategoryAppListPropertiesFromJSONArray(JSONArray arrAppMasters) {
        ArrayList<CategoryAppList> lstAppMasters = new ArrayList<CategoryAppList>();
        try {
            for (int i = 0; i < arrAppMasters.length(); i++) {
                CategoryAppList objCategoryAppList = new CategoryAppList();
                objCategoryAppList.setAppPackageName(arrAppMasters.getJSONObject(i).getString("package_name"));
                // The banner URL is Globals.strBanner followed by app_banner, while package_name
                // is kept as given for the store link.
                objCategoryAppList.setAppBanner(Globals.strBanner + arrAppMasters.getJSONObject(i).getString("app_banner"));
                lstAppMasters.add(objCategoryAppList);
            }
        } catch (Exception e) {
            // One bad entry voids the whole list.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    /**
     * Fetches the apps of one category (its name is the last path part) and answers through
     * OnCategoryReceived on the context, which must implement CategoryListener; null on any failure.
     */
    public void InsertCategory(final Context context, String URL, String category) {
        // Uri.encode escapes the category name, so "Photo Editor" becomes "Photo%20Editor" and
        // stays one path segment; all categories share one cache key, so each fetch overwrites the
        // previous one.
        AppListJSONParser.SelectData(context, Globals.strURL + URL + "/" + Uri.encode(category), SERVER_CATEGORY_GET_JSON, new AppListJSONParser.DataListener() {
            @Override
            public void OnDataReceived(JSONObject response, JSONArray jarr) {
                ((CategoryListener) context).OnCategoryReceived(jarr == null ? null : SetCategoryAppListPropertiesFromJSONArray(jarr));
            }
        });
    }

    public interface CategoryListener {
        void OnCategoryReceived(ArrayList<CategoryAppList> categoryAppListArrayList);
    }
}
