/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MatchPagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    public List<Fragment> fragments;

    public MatchPagerAdapter(FragmentManager fm, int pageCount, List<Fragment> fragments) {
        super(fm);
        this.pageCount = pageCount;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count is the list size, and getItem indexes the same list, so positions run
        // from 0 to size minus 1.
        return fragments.size();
    }
}
