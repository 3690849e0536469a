/*
 * Shows games as TextViews holding their names. A tap builds a CustomTabLoader from the game's id
 * and portrait flag, passes the name and image URL, then launches it. The adapter keeps the list
 * it was given and appends to it in add. add notifies only the new position, so existing rows stay
 * bound and an item animator sees a single insertion.
 */
package dif.instantgames.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dif.instantgames.CustomTabLoader;
import dif.instantgames.R;
import dif.instantgames.info.gameInfo;

import java.util.ArrayList;

public class gamesListAdapter extends RecyclerView.Adapter<gamesListAdapter.ViewHolder> {

    private ArrayList<gameInfo> games;
    private Context context;

    public gamesListAdapter(ArrayList<gameInfo> games, Context context) {
        this.games = games;
        this.context = context;
    }

    public void add(gameInfo game) {
        games.add(game);
        // After the append, size minus one is the new item's index: adding to 3 games notifies
        // position 3.
        notifyItemInserted(games.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final gameInfo game = games.get(position);
        holder.name.setText(game.getName());
        // Set on every bind, which replaces the old listener, so a recycled row opens the game it
        // now shows.
        holder.name.setOnClickListener(v -> {
            // context is the Activity, as CustomTabLoader needs.
            CustomTabLoader customTabLoader = new CustomTabLoader(context, game.getId(), game.isPortrait());
            customTabLoader.setGameName(game.getName());
            customTabLoader.setGameImageUrl(game.getImageUrl());
            customTabLoader.launchCustomTab();
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of game_item must itself be a TextView, or this cast throws.
            name = (TextView) itemView;
        }
    }
}
