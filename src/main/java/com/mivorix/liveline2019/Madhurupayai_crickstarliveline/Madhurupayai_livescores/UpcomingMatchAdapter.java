/*
 * Binds a list of match records to RecyclerView rows that show title, venue, time and an optional
 * result line. The framework callbacks cast to and delegate to typed helpers, which inflate the
 * row and copy the record's fields into the holder's text views. The result view is shown only
 * when the record has a non-empty result and is hidden otherwise.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchInfo;
import com.mivorix.liveline2019.R;

import java.util.ArrayList;

public class UpcomingMatchAdapter extends RecyclerView.Adapter {
    ArrayList<MatchInfo> matches;

    public UpcomingMatchAdapter(ArrayList<MatchInfo> matches) {
        this.matches = matches;
    }

    public UpcomingMatchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new UpcomingMatchViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.madhurupayai_second_upcoming_match_item, parent, false));
    }

    public void bindViewHolder(UpcomingMatchViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is the list size.
        MatchInfo info = matches.get(position);
        holder.titleView.setText(info.getTitle());
        holder.venueView.setText(info.getVenue());
        holder.matchTimeView.setText(info.getMatchTime());
        // An empty string counts as no result, the same as null; for example, a result of "" hides
        // the line.
        if(info.getResult()!= null && info.getResult().length() > 0) {
            holder.resultView.setText(info.getResult());
            // recycled holders may have been hidden for an earlier item
            holder.resultView.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE removes the result's space, so rows without a result are
            // shorter. Setting it on every bind also clears a VISIBLE state left by an earlier
            // item on this holder.
            holder.resultView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    public static class UpcomingMatchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView venueView;
        public TextView resultView;
        public TextView matchTimeView;

        /**
         * All four views are found once per holder, so binding only sets text and visibility.
         */
        public UpcomingMatchViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            venueView = (TextView) itemView.findViewById(R.id.txtVenue);
            resultView = (TextView) itemView.findViewById(R.id.txtResult);
            matchTimeView = (TextView) itemView.findViewById(R.id.txtMatchTime);
        }
    }


    
        @Override
    
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only UpcomingMatchViewHolder
            // instances.
            bindViewHolder((UpcomingMatchViewHolder) holder, position);
        }

    
        @Override
    
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
    }
}
