/*
 * Serves one fragment per page from the given list to a view pager, and the title at the same
 * index as that page's title.
 */
package com.miberen.bbdb.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages from a fixed fragment list, with the title of each page for the tab strip above.
 */
public class NormalVpAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public NormalVpAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments only; a null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter titles list gives an empty title: three fragments with two titles
        // leave page 2 untitled.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
