/*
 * Shows a list of AppList entries in a RecyclerView, one inflated item_splash row per entry, with
 * the entry's image loaded through Glide and its name as text. Tapping a row's card opens the
 * entry's URL with an ACTION_VIEW intent. The adapter and its inner view holder share the context
 * and list fields. The holder reads the list only when a tap happens, so the list must still match
 * what is on screen at that moment.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes the caller makes to that list show up here once the adapter is notified.
     */
    ArrayList<AppList> lstAppLists = new ArrayList<>();


    public AppListAdapter(Context context, ArrayList<AppList> lstAppLists) {
        this.context = context;
        this.lstAppLists = lstAppLists;
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {




                // The parent is passed with attach set to false, so RecyclerView attaches the row
                // itself and the layout params still come from the parent.
                return  new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false));



    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position)
    {

        // Glide shows the ic_progress drawable until the image from getAppImage finishes loading
        // into the recycled ImageView.
        Glide.with(context).load(lstAppLists.get(position).getAppImage()).placeholder(R.drawable.ic_progress).into(holder.appicon);

        holder.appname.setText(lstAppLists.get(position).getAppName());
        // The size is set again on every bind, so a recycled row always ends up at 12 scaled
        // pixels whatever its layout declares.
        holder.appname.setTextSize(12);





    }

    @Override
    public int getItemCount()
    {


        return lstAppLists.size();


    }


    class AppListViewHolder extends  RecyclerView.ViewHolder
    {

        public ImageView appicon;
        public TextView appname;
        public CardView cardview_cardall;
        public AppListViewHolder(View itemView) {
            super(itemView);
            appicon = itemView.findViewById(R.id.appicon);
            appname = itemView.findViewById(R.id.appname);
            // The selected state is set once, when the holder is built, so it holds across every
            // later rebind of this row.
            appname.setSelected(true);
            cardview_cardall = itemView.findViewById(R.id.cardview_cardall);

            // The listener is attached once per holder rather than per bind, so it looks up the
            // row's current position only when the tap happens.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                       context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(getAdapterPosition()).getAppUrl())));


                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Only ActivityNotFoundException is caught; it is thrown when no installed
                        // app accepts ACTION_VIEW for the parsed URI.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }


    }




}
