/*
 * Shows the upcoming-matches feed in a vertical RecyclerView. Attaching the fragment calls
 * loadUpcomingMatches. That method shows the host's progress indicator and, when a connection
 * exists, asks RequestQueueHelper for the feed with this fragment as the ResponseListener.
 * onResponse hides the indicator and parses the JSON text into MatchInfo objects. It then refills
 * upcomingMatches, the list the adapter was built on, and notifies the adapter. The host activity
 * is cast to Madhurupayai_HomeActivity at each progress call, so it must be that class.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.UpcomingMatchAdapter;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility.NetworkHelper;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchInfo;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.RequestQueueHelper;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.ResponseListener;
import com.mivorix.liveline2019.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UpcomingMatchesFragment extends Fragment implements ResponseListener {

    private RecyclerView recyclerView;
    private UpcomingMatchAdapter adapter;

    private ArrayList<MatchInfo> upcomingMatches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.madhurupayai_second_upcoming_match_fragment, container, false);
        setupRecycler(view);
        return view;
    }

    /**
     * Runs on every view creation from onCreateView, so each new view gets a new adapter, but over
     * the same list instance for as long as this fragment instance lives.
     */
    private void setupRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerUpcoming);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL) {
            // Divider lines are intentionally not drawn
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }
        });
        // onResponse refills this list in place and then notifies the adapter built from it, so
        // the list is never replaced, and a recreated view shows the matches already fetched.
        if (upcomingMatches == null) upcomingMatches = new ArrayList<>();

        adapter = new UpcomingMatchAdapter(upcomingMatches);

        recyclerView.setAdapter(adapter);
    }

    /**
     * If the device is offline or the request throws, the progress indicator is hidden here;
     * otherwise it stays shown until onResponse hides it.
     */
    public void loadUpcomingMatches() {
        ((Madhurupayai_HomeActivity) getActivity()).showProgress();
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        try {
            if (NetworkHelper.getInstance(activity).isConnected()) {
                // The tag comes back as onResponse's second argument and must equal the case label
                // there, or the response is ignored.
                RequestQueueHelper.getInstance(activity).getUpcomingMatches("tag_get_upcoming_matches", this);
            } else {
                NetworkHelper.getInstance(getActivity()).showToast("No internet! Please try again");
                ((Madhurupayai_HomeActivity) activity).hideProgress();
            }
        } catch (Exception ign) {
            ((Madhurupayai_HomeActivity) activity).hideProgress();
        }
    }

    /**
     * Drops the response when the host is destroyed or finishing, so no progress UI or list is
     * touched after teardown.
     */
    @Override
    public void onResponse(Object response, String tag) {

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older devices only the
        // isFinishing check below applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity activity = getActivity();
            if (activity != null && activity.isDestroyed()) {
                return;
            }
        }
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            return;
        }

        final FragmentActivity context = getActivity();

        if (context != null)
            ((Madhurupayai_HomeActivity) context).hideProgress();


        // The response is expected to be the raw JSON array as a String; an error is no String.
        String json = response instanceof String ? (String) response : null;
        switch (tag) {
            case "tag_get_upcoming_matches":

                try {
                    // Gson throws on a malformed body before clear runs, so the catch leaves the
                    // previous matches on screen.
                    ArrayList lst = new Gson().fromJson(json, new TypeToken<ArrayList<MatchInfo>>() {
                    }.getType());
                    upcomingMatches.clear();
                    upcomingMatches.addAll(lst);
                    adapter.notifyDataSetChanged();
                } catch (Exception ign) {
                }

                break;
            default:
                break;
        }
    }


    /**
     * Does not call super, so this fragment writes nothing into the bundle, and the match list
     * persists only while this fragment instance does.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }


    /**
     * Starts a fetch each time the fragment attaches to an activity, which happens before
     * onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadUpcomingMatches();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible, refreshData is posted to run 10000 ms later on
            // the calling thread's looper; earlier posts are not cancelled, so repeated visibility
            // changes queue several runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 10000);
        }
    }


    private void refreshData() {
    }

}
