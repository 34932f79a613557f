/*
 * Hosts the second team's vertical list of player names, using its own layout and list id. When
 * the view is created, the list gets a linear layout, default animations and the divider
 * decoration, but it stays empty until loadPlayers is called.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivorix.liveline2019.R;

import java.util.ArrayList;

public class TeamBFragment extends Fragment {
    RecyclerView recyclerView;
    PlayerListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.madhurupayai_second_team_b_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerTeamB);
        // The layout manager takes the application context, so getActivity must be non-null at
        // this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity()));
        return view;
    }

    /**
     * Each call replaces the adapter with a new one over the given names. It needs onCreateView to
     * have run first, or recyclerView is null.
     */
    public void loadPlayers(ArrayList<String> players) {
        adapter = new PlayerListAdapter(players);
        recyclerView.setAdapter(adapter);
    }
}
