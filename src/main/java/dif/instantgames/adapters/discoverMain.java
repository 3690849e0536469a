/*
 * Adapts discover cards into rows, each with a title, a horizontal list of the card's games and a
 * load-more button. Every bind gives the nested list a new gamesListAdapter over a fresh copy of
 * the card's games, so adding to that adapter leaves the card's list untouched. A tap on load-more
 * passes the card's category to the listener from setOnLoadMoreListener. That listener must be set
 * before any button is tapped, because the click calls it without a null check.
 */
package dif.instantgames.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import dif.instantgames.R;
import dif.instantgames.info.discoverCardsInfo;
import dif.instantgames.interfaces.recyclerViewOnClick;

import java.util.ArrayList;
import java.util.List;

public class discoverMain extends RecyclerView.Adapter<discoverMain.ViewHolder> {

    private List<discoverCardsInfo> cards;
    private Context context;
    private recyclerViewOnClick listener;

    public discoverMain(List<discoverCardsInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Replaces the list rather than merging into it; notifyDataSetChanged makes every visible row
     * rebind.
     */
    public void set(List<discoverCardsInfo> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(recyclerViewOnClick listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.discover_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final discoverCardsInfo card = cards.get(position);
        holder.title.setText(card.getTitle());
        // A recycled row still holds the previous card's manager and adapter, so both are replaced
        // on each bind.
        holder.games.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.games.setAdapter(new gamesListAdapter(new ArrayList<>(card.getGames()), context));
        // card is captured per bind, so a recycled button reports its current card. The listener
        // field is read at click time, so setting it after binding still takes effect.
        holder.loadMore.setOnClickListener(v -> listener.OnLoadMoreClicked(card.getCategory()));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView games;
        Button loadMore;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);
            games = itemView.findViewById(R.id.card_games);
            loadMore = itemView.findViewById(R.id.card_load_more);
        }
    }
}
