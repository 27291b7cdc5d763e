/*
 * Shows ServerCategory entries as image-only rows from item_server_category, loading each category
 * image through Glide with a progress placeholder. Taps on a row's card are passed to the
 * ServerCategoryClickListener given at construction, with the holder's adapter position at the
 * time of the tap. FragmentCatwiseApps is one such listener: it reads the same shared list at that
 * position to get the category name.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.ServerCategory;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ServerCategoryAdapter extends RecyclerView.Adapter<ServerCategoryAdapter.AppListViewHolder> {

    Context context;
    ArrayList<ServerCategory> serverCategoryArrayList = new ArrayList<>();
    ServerCategoryClickListener serverCategoryClickListener;

    public ServerCategoryAdapter(Context context, ArrayList<ServerCategory> serverCategoryArrayList, ServerCategoryClickListener serverCategoryClickListener) {
        this.context = context;
        // The list is kept by reference, so the listener can index the same list to resolve the
        // position it receives.
        this.serverCategoryArrayList = serverCategoryArrayList;
        this.serverCategoryClickListener = serverCategoryClickListener;

    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_category, parent, false));

    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Only the image is bound; the category name from the model is not shown on the row.
        Glide.with(context).load(serverCategoryArrayList.get(position).getServerCategoryImage()).placeholder(R.drawable.ic_progress).into(holder.iv_catimage);

    }

    @Override
    public int getItemCount() {
        return serverCategoryArrayList.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_catimage;
        public CardView card_servercat;

        public AppListViewHolder(View itemView) {
            super(itemView);
            iv_catimage = itemView.findViewById(R.id.iv_catimage);
            card_servercat = itemView.findViewById(R.id.card_servercat);

            // Attached once when the holder is created, so rebinding the holder to another
            // position needs no new listener.
            card_servercat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isLong is always false, since there is no long-click listener.
                    serverCategoryClickListener.onclick(view, getAdapterPosition(), false);
                }
            });
        }
    }

    /**
     * Its signature matches CatwiseMoreClickListener, so a caller can handle both kinds of list
     * the same way.
     */
    public interface ServerCategoryClickListener {
        void onclick(View v, int position, boolean isLong);
    }

}
