/*
 * Shows a list of player name strings in a RecyclerView, one text row per name. The framework's
 * create and bind callbacks delegate to typed helpers, which inflate the row layout and set the
 * row's text from the list entry at the given position.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorix.liveline2019.R;

import java.util.ArrayList;

public class PlayerListAdapter extends RecyclerView.Adapter {
    ArrayList<String> players;

    public PlayerListAdapter(ArrayList<String> players) {
        this.players = players;
    }

    public PlayerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's parameters resolve against it.
        return new PlayerViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.madhurupayai_second_player_item, parent, false));
    }

    public void bindViewHolder(PlayerViewHolder holder, int position) {
        holder.playerNameView.setText(players.get(position));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        public TextView playerNameView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding does not search the view tree
            // for each row.
            playerNameView = (TextView) itemView.findViewById(R.id.txtPlayerName);

        }
    }

    
        @Override
    
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only PlayerViewHolder instances.
            bindViewHolder((PlayerViewHolder) holder, position);
        }

    
        @Override
    
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
    }
}
