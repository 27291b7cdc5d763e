/*
 * Binds a list of MemberModel entries to swipeable rows. Each row shows a photo or an initial
 * badge, a name or number with a label, and a trash control. Deletion is handed to RemoveMem: the
 * adapter reports the row position, then refreshes and closes any open swipe rows. datasetchange
 * swaps in a new list.
 */
package app.editor.tool.photovideoapp.videocallerid.module1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module2.LettersView;
import app.editor.tool.photovideoapp.videocallerid.module5.MemberModel;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MemberAdapter extends BaseSwipeAdapter {
    Context context;
    ArrayList<MemberModel> models;
    /**
     * These view fields are overwritten on every fillValues call, so they only ever refer to the
     * row bound last.
     */
    TextView tv_name;
    TextView tv_typephone;
    CircleImageView img;
    TextView img_name;
    /**
     * The adapter never removes items itself; the listener has to change the list the adapter
     * reads for the row to disappear.
     */
    RemoveMem listener;

    public MemberAdapter(Context context, ArrayList<MemberModel> models, RemoveMem listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    public void datasetchange(ArrayList<MemberModel> models) {
        // Replaces the list reference rather than copying it, so later changes to the passed list
        // show up on the next refresh.
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library locates the swipe layout in each row by this id.
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Only creates a row view; fillValues fills it each time a position is bound to it.
        return LayoutInflater.from(context).inflate(R.layout.adapter_member, null);
    }


    @Override
    public void fillValues(final int position, View convertView) {
        img = convertView.findViewById(R.id.img);
        img_name = convertView.findViewById(R.id.img_name);
        tv_typephone = convertView.findViewById(R.id.tv_typephone);
        tv_name = convertView.findViewById(R.id.tv_name);
        if (!models.get(position).getName().isEmpty()) {
            // The name's first character is uppercased and shown only if it appears in
            // LettersView.letters; otherwise the badge keeps "#". For example, "maria" gives "M",
            // shown if "M" is in that list. The branch guard ensures the name is non-empty before
            // substring.
            String n = models.get(position).getName().substring(0, 1).toUpperCase();
            img_name.setText("#");
            for (String str : LettersView.letters){
                if (str.equals(n)){
                    img_name.setText(n);
                    break;
                }
            }
            // With no photo URI the letter badge stands in for the image.
            if (models.get(position).getPhotoUri() == null){
                img.setVisibility(View.GONE);
                img_name.setVisibility(View.VISIBLE);
            }else {
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(models.get(position).getPhotoUri()).fitCenter().into(img);
                img_name.setVisibility(View.GONE);
            }
            tv_name.setText(models.get(position).getName());
            tv_typephone.setText("mobile");
        } else {
            img.setVisibility(View.GONE);
            img_name.setVisibility(View.VISIBLE);
            img_name.setText("#");
            // A nameless member shows its first number as the title, so the list must hold at
            // least one number.
            tv_name.setText(models.get(position).getNumber().get(0));
            tv_typephone.setText("unknown");
        }
        // The listener is set again on every bind, so it captures the position this view currently
        // shows.
        convertView.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.Remove(position);
                // The refresh follows the callback so the row count is read again from the
                // possibly changed list, and closeAllItems collapses any row left swiped open.
                notifyDataSetChanged();
                closeAllItems();
            }
        });
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier row is removed.
        return position;
    }

    public interface RemoveMem {
        void Remove(int position);
    }
}
