/*
 * Supplies pages to a ViewPager. getItem builds a new FragmentFeatureApps for position 0 and a new
 * FragmentTopApps for position 1, and returns null for any other position. The page count comes
 * from the size of the fragment list passed in, and the titles come from the passed array. The
 * fragments in that list are never returned; only the list's size is used.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.editor.tool.photovideoapp.videocallerid.splashexit.fragment.FragmentFeatureApps;
import app.editor.tool.photovideoapp.videocallerid.splashexit.fragment.FragmentTopApps;

import java.util.ArrayList;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * These defaults are always overwritten by the constructor, so the titles shown are the ones
     * the caller passes.
     */
    private String[] mTitles = new String[]{"FEATURED", "TOP"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, String[] mTitles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1, so a fragment list longer than two makes
        // later pages null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new FragmentFeatureApps();
                break;
            case 1:
                fragment = new FragmentTopApps();
                break;
            default:
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // With a list of two fragments this gives pages 0 and 1, which matches the two cases
        // getItem handles.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so it needs at least as many entries as the fragment list
        // has, or this throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }


}
