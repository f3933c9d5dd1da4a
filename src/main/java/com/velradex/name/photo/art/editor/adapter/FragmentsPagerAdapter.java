package com.velradex.name.photo.art.editor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.n;

import java.util.ArrayList;

public class TabsAdapter extends n {
    private int count;
    private ArrayList<Fragment> fragments = new ArrayList();
    private final String[] titles;

    public TabsAdapter(j fm, int count, String[] titles) {
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment a(int position) {
        if (position < this.fragments.size()) {
            return (Fragment) this.fragments.get(position);
        }
        return null;
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public int b() {
        return this.count;
    }

    @Override
    public CharSequence c(int position) {
        return this.titles[position];
    }
}
