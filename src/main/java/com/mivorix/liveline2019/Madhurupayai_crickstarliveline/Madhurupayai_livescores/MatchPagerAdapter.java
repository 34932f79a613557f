package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.r;

import java.util.List;

/**
 * Serves a fixed list of pages, one per fragment in the list.
 */
public class MatchPagerAdapter extends r {

    int pageCount;
    public List<g> fragments;

    /**
     * The list is kept, not copied, so the caller must not shrink it while it is in use.
     */
    public MatchPagerAdapter(l fm, int pageCount, List<g> fragments) {
        super(fm);
        this.pageCount = pageCount;
        this.fragments = fragments;
    }

    @Override
    public g a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
