/*
 * Supplies ContactItem rows to the sticky-header list and groups consecutive rows by the first
 * character of their name. Section starts and letters are computed once, in the constructor, from
 * the list passed in, so later changes to that list do not update them. Header ids use the same
 * first character, so rows must already be sorted for each letter to form a single block, as
 * ContactDetails sorts them.
 */
package app.editor.tool.photovideoapp.videocallerid.module3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.editor.tool.photovideoapp.videocallerid.R;
import app.editor.tool.photovideoapp.videocallerid.module4.ContactItem;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MemberAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Start position of each block, e.g. names Adam, Alice, Bob give {0, 2}.
     */
    private int[] sectionIndices;
    /**
     * First character of each block, in step with sectionIndices.
     */
    private Character[] sectionLetters;
    private ArrayList<ContactItem> contactItems;

    public MemberAdapter(Context context, ArrayList<ContactItem> contactRows) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contactItems = contactRows;
        // Sections must be computed before letters, which read sectionIndices; with no items both
        // are empty.
        sectionIndices = getSectionIndices();
        sectionLetters = getSectionLetters();
    }

    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        if (contactItems.size() > 0) {
            char lastFirstChar = contactItems.get(0).getsName().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < contactItems.size(); i++) {
                // Raw characters are compared case-sensitively, so "adam" after "Alice" would
                // start a new block.
                if (contactItems.get(i).getsName().charAt(0) != lastFirstChar) {
                    lastFirstChar = contactItems.get(i).getsName().charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }
        return new int[0];
    }

    private Character[] getSectionLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = contactItems.get(sectionIndices[i]).getsName().charAt(0);
        }
        return letters;
    }

    @Override
    public int getCount() {
        return contactItems.size();
    }

    @Override
    public Object getItem(int position) {
        return contactItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_contact, parent, false);
            holder.text = convertView.findViewById(R.id.text);
            holder.background = convertView.findViewById(R.id.bgr_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both colors are set because a recycled row view keeps the background of the row it last
        // showed.
        if (contactItems.get(position).isbCheck()) {
            holder.background.setBackgroundColor(Color.parseColor("#FF6B6B"));
        }else{
            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.text.setText(contactItems.get(position).getsName());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.contact_header_letter, parent, false);
            holder.headerText = convertView.findViewById(R.id.text_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Each header shows the first character of the name at the position it is asked for.
        holder.headerText.setText(contactItems.get(position).getsName().subSequence(0, 1));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The character code is the id, e.g. 'A' gives 65; consecutive rows with equal ids share
        // one header.
        return contactItems.get(position).getsName().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    public int getPositionForSection(String letter) {
        // "#" maps to the top. Any other letter is found by a linear scan for the first row whose
        // upper-cased first character equals it, ignoring case; -1 means no row matches.
        if(letter.equals("#")){
            return 0;
        }else {
            for (int i = 0; i < getCount(); i++) {
                if ((contactItems.get(i).getsName().toUpperCase().charAt(0) + "").equalsIgnoreCase(letter)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section that starts at or before position, e.g. with {0, 2, 3},
        // position 2 gives 1 and position 5 gives 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }


    /**
     * Kept in the row's tag so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        TextView text;
        LinearLayout background;
    }

    class HeaderViewHolder {
        TextView headerText;
    }
}
