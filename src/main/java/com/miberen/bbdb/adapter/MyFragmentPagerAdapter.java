/*
 * Serves a fixed array of prebuilt fragments to a ViewPager: page i is list[i], and the page count
 * is the array length. The instantiateItem and getItemPosition overrides only call the superclass,
 * so paging behaves exactly as FragmentPagerAdapter does.
 */
package com.miberen.bbdb.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] list;

    public MyFragmentPagerAdapter(FragmentManager fm, Fragment[] list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager asks only for indices below getCount, so i stays inside the array.
        return list[i];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }
}
