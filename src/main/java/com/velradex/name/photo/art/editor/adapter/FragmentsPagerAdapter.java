/*
 * Serves pages from a list of fragments added in order through addFragment, while the page count
 * and titles come from the constructor. Positions not yet filled return null from getItem. The
 * titles array needs an entry for each of the count positions.
 */
package com.velradex.name.photo.art.editor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private int count;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] titles;

    public FragmentsPagerAdapter(FragmentManager fm, int count, String[] titles) {
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The page count is independent of how many fragments were added, so pages beyond the list
        // get null.
        if (position < this.fragments.size()) {
            return this.fragments.get(position);
        }
        return null;
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
