/*
 * Shows CategoryAppList entries as banner images in appcatwise_item rows, loading each banner
 * through Glide with a progress placeholder. The adapter does not act on taps itself. A tap on a
 * row's llselect layout is passed to the CatwiseMoreClickListener given at construction, together
 * with the tapped view, the holder's adapter position at that moment and false. The owning screen
 * maps that position back to its own copy of the list.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.splashexit.model.CategoryAppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CatwiseMoreAdapter extends RecyclerView.Adapter<CatwiseMoreAdapter.AppListViewHolder> {
    Context context;
    /**
     * This is replaced by the constructor argument, so the adapter reads the caller's list
     * directly and does not copy it.
     */
    ArrayList<CategoryAppList> categoryAppListArrayList = new ArrayList<>();
    CatwiseMoreClickListener catwiseMoreClickListener;

    public CatwiseMoreAdapter(Context context, ArrayList<CategoryAppList> categoryAppListArrayList, CatwiseMoreClickListener catwiseMoreClickListener) {
        this.context = context;
        this.categoryAppListArrayList = categoryAppListArrayList;
        this.catwiseMoreClickListener = catwiseMoreClickListener;
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appcatwise_item, parent, false));

    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Only the banner is bound; no text is set on the row.
        Glide.with(context)
                .load(categoryAppListArrayList.get(position).getAppBanner())
                .placeholder(R.drawable.ic_progress)

                .into(holder.appcatwise_img);


    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often while laying out and scrolling, so this line logs at error
        // level on each of those calls.
        Log.e("rrb", "getItemCount: " + categoryAppListArrayList.size());

        return categoryAppListArrayList.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView appcatwise_img;
        public LinearLayout llselect;

        public AppListViewHolder(View itemView) {
            super(itemView);
            appcatwise_img = itemView.findViewById(R.id.appcatwise_img);

            llselect = itemView.findViewById(R.id.llselect);

            llselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isLong is always false here because only a plain click listener is
                    // registered.
                    catwiseMoreClickListener.onclick(view, getAdapterPosition(), false);
                }
            });
        }
    }

    /**
     * The owner gets the position rather than the item, so it must index the same list it passed
     * to this adapter.
     */
    public interface CatwiseMoreClickListener {
       void onclick(View v, int position, boolean isLong);
    }

}
