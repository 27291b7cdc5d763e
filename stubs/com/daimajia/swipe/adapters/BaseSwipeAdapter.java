// Stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (library not served on Maven Central); see below.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (library not served on Maven Central):
 * rows are inflated by generateView and bound by fillValues; the SwipeLayout of each row is kept so
 * closeAllItems can close them.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final Set<SwipeLayout> layouts = new HashSet<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipe = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) {
                layouts.add(swipe);
            }
        }
        // Recycled rows keep their swipe state; the library restores it per position.
        fillValues(position, v);
        return v;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : layouts) {
            layout.close();
        }
    }
}
