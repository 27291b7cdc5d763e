/*
 * Grid adapter that shows MediaItem thumbnails. Each cell is a square one third of the screen
 * width, filled centre-cropped by Glide and marked with a video icon when the item is a video.
 * Recycled cells keep their looked-up child views in a ViewHolder stored in the view's tag.
 */
package app.editor.tool.photovideoapp.videocallerid.module2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.editor.tool.photovideoapp.videocallerid.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter {

    private ArrayList<MediaItem> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Full screen width in pixels; cells use a third of it, e.g. 1080 px gives 360x360 cells.
     */
    private int itemSize;

    public MediaGridAdapter(Context context, ArrayList<MediaItem> arr) {
        items = arr;
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemSize = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Inflates and looks up child views only for a new cell; a recycled cell reuses the holder
        // from its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_photovideo, viewGroup, false);
            viewHolder.mImageView = view.findViewById(R.id.img_item);
            viewHolder.rl_item = view.findViewById(R.id.rl_item);
            viewHolder.img_button_video = view.findViewById(R.id.img_button_video);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Visibility is set in both branches because a recycled cell may still show the previous
        // item's video icon.
        if (items.size() > 0) {
            if (items.get(position).isVideo())
                viewHolder.img_button_video.setVisibility(View.VISIBLE);
            else
                viewHolder.img_button_video.setVisibility(View.GONE);

            if (items.get(position).isSelect()){

            }

            viewHolder.mImageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize / 3, itemSize / 3));
            // When an image fails to load, shape_bg is shown in its place.
            Glide.with(context).load(items.get(position).getUriDisplay())
                    .error(R.drawable.shape_bg)
                    .centerCrop()
                    .into(viewHolder.mImageView);
        }
        return view;
    }

    public static class ViewHolder {
        public ImageView mImageView;
        public ImageView img_button_video;
        public RelativeLayout rl_item;
    }
}
