/*
 * Adapts a list of MatchInfo to ListView rows, binding four text fields per row. Each row also
 * gets a click handler that starts the match-detail screen with four extras. The list is kept by
 * reference, not copied, so the owner's later changes appear after notifyDataSetChanged.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_MatchDetailActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchInfo;
import com.mivorix.liveline2019.R;

import java.util.ArrayList;

/**
 * One row per match of a season: title, the two teams, the score text and the start date. A tap
 * opens the match's live detail screen.
 */
public class MatchListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<MatchInfo> matches;

    public MatchListAdapter(Activity activity, ArrayList<MatchInfo> matches) {
        this.activity = activity;
        this.matches = matches;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public MatchInfo getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when offered; every text and the listener are set again
        // below, so nothing from a previous match survives on it.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.madhurupayai_match_list_item, parent, false);
        final MatchInfo match = getItem(position);
        ((TextView) row.findViewById(R.id.tv_match_title)).setText(match.getTitle());
        ((TextView) row.findViewById(R.id.tv_match_teams)).setText(match.getTeamA() + " vs " + match.getTeamB());
        ((TextView) row.findViewById(R.id.tv_match_score)).setText(match.getRunsStr());
        ((TextView) row.findViewById(R.id.tv_match_date)).setText(match.getStartDate());
        // A new listener replaces the one left by the row's previous match, so the captured match
        // is the one shown.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Madhurupayai_MatchDetailActivity.class);
                // The match's own key is sent under the "season_key" extra name.
                intent.putExtra("season_key", match.getKey());
                intent.putExtra("match_type", match.getFormat());
                // "null" overs (a test match) means no ball limit.
                intent.putExtra("max_ball", match.getOvers().equalsIgnoreCase("null") ? "null"
                        : String.valueOf(Integer.parseInt(match.getOvers()) * 6));
                intent.putExtra("match_name", match.getName());
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
