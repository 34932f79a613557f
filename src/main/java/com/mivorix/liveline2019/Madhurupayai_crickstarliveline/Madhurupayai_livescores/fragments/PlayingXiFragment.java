/*
 * Fetches the playing eleven of both teams and shows each team's players in its own page of a
 * tab-driven pager. onAttach sends the request at once, and onCreateView builds the pager with a
 * TeamAFragment at index 0 and a TeamBFragment at index 1. onResponse unwraps the reply, labels
 * the two tabs with the team names, and passes each comma-split player list to its fragment.
 * onResponse depends on setupViews having run, because it uses tabLayout and pagerAdapter. If the
 * reply arrives first, the exception is caught and only "error" is printed.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.MatchPagerAdapter;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.TeamAFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.TeamBFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility.NonSwipeableViewPager;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchTeams;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.TeamADetails;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.TeamBDetails;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.RequestQueueHelper;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.ResponseListener;
import com.mivorix.liveline2019.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

// Shows the playing XI of both teams in tabs
public class PlayingXiFragment extends Fragment implements ResponseListener {

    /**
     * Pages change only through tab selection, via the listener set in setupViews.
     */
    private NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index 0 holds team A and index 1 team B. onResponse relies on this order when it casts
     * getItem(0) and getItem(1).
     */
    public List<Fragment> fragments = new Vector<>();
    private MatchPagerAdapter pagerAdapter;

    /**
     * The request goes out before any view exists, as soon as the fragment is attached. This is
     * why onResponse can race with onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestPlayingXi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.madhurupayai_second_playing_xi_fragment, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);

        // Clearing first keeps the list at exactly two fragments when the view is recreated.
        fragments.clear();
        fragments.add(Fragment.instantiate(getActivity(), TeamAFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), TeamBFragment.class.getName()));

        // The adapter is built with the activity's fragment manager and with the tab count at
        // setup time, before setTabLabels has added any tabs.
        pagerAdapter = new MatchPagerAdapter
                (getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Selecting a tab moves the pager to the same position, so tab order must match fragment
        // order.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The progress indicator shows before the request, and onResponse hides it on any handled
     * reply. The reply reaches onResponse with the "tag_get_playing_eleven" tag.
     */
    public void requestPlayingXi() {
        ((Madhurupayai_HomeActivity) getActivity()).showProgress();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            RequestQueueHelper queueHelper = RequestQueueHelper.getInstance(activity);
            queueHelper.requestPlain("tag_get_playing_eleven", this);
        }
    }

    /**
     * The first call adds two tabs, A then B. Later calls rename the existing tabs at positions 0
     * and 1. Any exception only sets fill gravity, and the labels stay unchanged.
     */
    void setTabLabels(String teamAName, String teamBName) {
        try {
            if (tabLayout.getTabCount() == 0) {     //tabs are not added yet
                tabLayout.addTab(tabLayout.newTab().setText(teamAName));
                tabLayout.addTab(tabLayout.newTab().setText(teamBName));
            } else if (tabLayout.getTabCount() >= 0) {
                TabLayout.Tab tabA = tabLayout.getTabAt(0);
                if (tabA != null)
                    tabA.setText(teamAName);
                TabLayout.Tab tabB = tabLayout.getTabAt(1);
                if (tabB != null)
                    tabB.setText(teamBName);
            }
        } catch (Exception e) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    //Receives response from server
    @Override
    public void onResponse(Object response, String tag) {
        try {
            // A reply arriving after the activity is destroyed or finishing is dropped before any
            // view is touched, and the progress indicator is not hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getActivity() != null && getActivity().isDestroyed()) {
                    return;
                }
            }
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((Madhurupayai_HomeActivity) activity).hideProgress();
            }
            String data = (String) response;
            // only the playing XI response is handled; an error only hides the progress indicator
            if (tag.equals("tag_get_playing_eleven")) {
                // Strips one wrapper character from each end of the reply. It then turns inner
                // JSON objects that were sent as quoted strings back into objects: "\"{" and "}\""
                // lose their quotes, and all backslashes are removed. For example, a field
                // "{\"name\":\"X\"}" becomes {"name":"X"}. Any backslash inside player names is
                // removed too.
                String payload = data.substring(1, data.length() - 1);
                payload = payload.replace("\"{", "{");
                payload = payload.replace("}\"", "}");
                payload = payload.replace("\\", "");

                MatchTeams teams = new Gson().fromJson(payload, MatchTeams.class);
                if (teams != null) {
                    // Each team sits one level deeper under a wrapper object of the same name.
                    TeamADetails teamADetails = teams.getTeamA().getTeamA();
                    TeamBDetails teamBDetails = teams.getTeamB().getTeamB();

                    // getPlayers() is a comma-separated player list, one entry per player. getName() is the team
                    // name used as the tab label.
                    ArrayList<String> teamAList = new ArrayList<String>(Arrays.asList(teamADetails.getPlayers().split(",")));
                    ArrayList<String> teamBList = new ArrayList<String>(Arrays.asList(teamBDetails.getPlayers().split(",")));

                    setTabLabels(teamADetails.getName(), teamBDetails.getName());

                    // The casts assume getItem follows the order the fragments were added in
                    // setupViews.
                    TeamBFragment bFragment = (TeamBFragment) pagerAdapter.getItem(1);
                    TeamAFragment aFragment = (TeamAFragment) pagerAdapter.getItem(0);

                    aFragment.loadPlayers(teamAList);
                    bFragment.loadPlayers(teamBList);
                }
            }
        } catch (Exception e) {
            // Every failure, including a malformed reply or views that are not yet created, prints
            // only "error". The tabs and player lists keep their previous state.
            System.out.print("error");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                }
            };
            handler.postDelayed(r, 10000);

        }
    }
}
