/*
 * Lists server categories in a vertical RecyclerView and opens ActivityCatwiseMore for the one
 * tapped. onCreateView binds a ServerCategoryAdapter directly to the shared
 * Globals.serverCategoryArrayList, with this fragment as the click listener. onclick reads the
 * same list at the reported position and passes that entry's name as the "category" extra. Both
 * steps assume the shared list does not change between display and tap.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.videocallerid.splashexit.adapter.ServerCategoryAdapter;
import app.editor.tool.photovideoapp.videocallerid.splashexit.parser.Globals;

public class FragmentCatwiseApps extends Fragment implements ServerCategoryAdapter.ServerCategoryClickListener {


    RecyclerView category_recycle_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category_apps, container, false);

        category_recycle_view = rootView.findViewById(R.id.category_recycle_view);

        category_recycle_view.setHasFixedSize(true);
        // A frozen RecyclerView defers layout requests and drops scroll calls until it is
        // unfrozen, and this one is never unfrozen here.
        category_recycle_view.setLayoutFrozen(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        category_recycle_view.setLayoutManager(linearLayoutManager);

        // The adapter gets the global list itself rather than a copy, and this fragment as
        // listener, so taps come back to onclick below.
        ServerCategoryAdapter adapter = new ServerCategoryAdapter(getActivity(), Globals.serverCategoryArrayList,FragmentCatwiseApps.this);
        category_recycle_view.setAdapter(adapter);


        return rootView;
    }

    @Override
    public void onclick(View v, int position, boolean isLong) {

        // The position comes from ServerCategoryAdapter, which indexes this same global list, so
        // it names the category whose image was tapped.
        final String category = Globals.serverCategoryArrayList.get(position).getServerCategoryName();

        Intent i = new Intent(getContext(), ActivityCatwiseMore.class);
        // ActivityCatwiseMore receives the category name under the key "category", so the key must
        // match the one that activity reads.
        i.putExtra("category",category);
        startActivity(i);

    }
}
