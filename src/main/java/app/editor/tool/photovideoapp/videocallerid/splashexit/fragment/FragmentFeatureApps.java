/*
 * Shows a two-column grid of category apps taken from a shared static list. A tap opens the app's
 * page in the store app, or falls back to the web store page when no activity handles the store
 * scheme. getAppList is the hook a subclass overrides to pick a different shared list.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.CatwiseMoreAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;

import java.util.ArrayList;

/**
 * Shows the featured apps in a two-column grid; a tap opens that app's store page.
 */
public class FragmentFeatureApps extends Fragment implements CatwiseMoreAdapter.CatwiseMoreClickListener {

    RecyclerView category_recycle_view;
    /**
     * Kept so onclick resolves a position against the same list the adapter was given, even if the
     * shared list is later replaced.
     */
    private ArrayList<CategoryAppList> appList;

    ArrayList<CategoryAppList> getAppList() {
        return Globals.featureAppListArrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category_apps, container, false);
        // The list is read when the view is made, so a page shows the list of that moment.
        appList = getAppList();
        category_recycle_view = rootView.findViewById(R.id.category_recycle_view);
        category_recycle_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        category_recycle_view.setAdapter(new CatwiseMoreAdapter(getActivity(), appList, this));
        return rootView;
    }

    @Override
    public void onclick(View v, int position, boolean isLong) {
        // The position comes from the adapter, which was built on appList, so it indexes this same
        // list.
        String packagename = appList.get(position).getAppPackageName();
        try {
            // Tries the store app's scheme first; if no activity can take it, the catch opens the
            // same package's page over HTTP.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
