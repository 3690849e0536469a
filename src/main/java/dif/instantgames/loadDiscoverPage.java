/*
 * Builds the discover page from a chain of single Firebase reads, one card at a time. start
 * installs the adapter and requests the first Discover Cards entry at or after lastKey.
 * parentListener reads that card's title and category and asks for up to 25 game keys of the
 * category. categoryKeys looks each key up under Game Collection/all. childListener collects the
 * games and, once all have arrived, appends the card and requests the next one. The listeners
 * share mTitle, mCategory, mGames, gamesCount and lastKey, so each card's reads must finish before
 * the next card's begin.
 */
package dif.instantgames;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dif.instantgames.adapters.discoverMain;
import dif.instantgames.adapters.gamesListAdapter;
import dif.instantgames.info.discoverCardsInfo;
import dif.instantgames.info.gameInfo;
import dif.instantgames.interfaces.recyclerViewOnClick;
import dif.instantgames.itemAnimators.SlideUpItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class loadDiscoverPage {

    RecyclerView recyclerView, recyclerViewMini;
    discoverMain adapter;
    DatabaseReference allRef, cardsRef;
    NestedScrollView discoverNestedView;
    Context context;

    List<discoverCardsInfo> discoverCardsInfos;
    List<String> categoryList;
    List<gameInfo> mGames;

    /**
     * lastKey is the next card key to request, held as text. It starts at "0", and parentListener
     * moves it to one past the key just read.
     */
    String mCategory, mTitle, lastKey = "0";
    /**
     * Number of games the current card still expects. It is set from the key count and lowered for
     * each key that has no entry.
     */
    int gamesCount;

    public loadDiscoverPage(RecyclerView recyclerView, RecyclerView mini, NestedScrollView discoverNestedView, Context context){
        this.recyclerView = recyclerView;
        this.recyclerViewMini = mini;
        this.discoverNestedView = discoverNestedView;
        this.context = context;

        // Nothing is shown until start installs a fresh adapter.
        recyclerView.setAdapter(null);
        recyclerView.setItemAnimator(new SlideUpItemAnimator());
    }

    public void start(){

        // A new list on each start. childListener appends finished cards to it and then notifies
        // the adapter of the new last position.
        discoverCardsInfos = new ArrayList<>();

        adapter = new discoverMain(discoverCardsInfos, context);

        recyclerView.setAdapter(adapter);
        MainActivity.progressBar.setVisibility(View.VISIBLE);

        allRef = FirebaseDatabase.getInstance().getReference();

        cardsRef = allRef.child("Discover Cards");
        // limitToFirst(1) fetches only the first card key at or after lastKey. With lastKey "0",
        // that is the lowest key from 0 upward.
        cardsRef.orderByKey().startAt(lastKey).limitToFirst(1).addListenerForSingleValueEvent(parentListener);

        adapter.set(discoverCardsInfos);

        adapter.setOnLoadMoreListener(new recyclerViewOnClick() {


            @Override
            public void OnLoadMoreClicked(String id) {

                // Leaves discover mode by hiding the card view. It then shows the mini list as a
                // three-column grid, which loadGames fills with the clicked category.
                MainActivity.isDiscoverPage = false;
                discoverNestedView.setVisibility(View.GONE);
                recyclerViewMini.setVisibility(View.VISIBLE);

                recyclerViewMini.setLayoutManager(new GridLayoutManager(context, 3));
                ArrayList<gameInfo> games = new ArrayList<>();
                gamesListAdapter gamesAdapter = new gamesListAdapter(games, context);

                new loadGames().loadThisCategory(id, context, gamesAdapter, recyclerViewMini,true);
            }

            @Override
            public void OnClicked(String url) {

            }
        });
    }


    public ValueEventListener parentListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()) {

                categoryList = new ArrayList<>();

                mGames = new ArrayList<>();

                gamesCount = 0;

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // Card keys must parse as integers. For example, key "4" sets lastKey to "5",
                    // so the next startAt skips this card.
                    int id = Integer.parseInt(snapshot.getKey());
                    id++;

                    lastKey = Integer.toString(id);

                    mTitle = (String) snapshot.child("title").getValue();
                    mCategory = (String) snapshot.child("category").getValue();

                    // Because only one card is fetched, mTitle and mCategory are set once before
                    // categoryKeys answers. The 25-key limit caps a card's size.
                    allRef.child("Game Collection")
                            .child(mCategory)
                            .orderByKey()
                            .limitToFirst(25)
                            .addListenerForSingleValueEvent(categoryKeys);

                }

            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public ValueEventListener categoryKeys = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()) {

                // The card waits for one result per key returned, so at most 25.
                gamesCount = (int) dataSnapshot.getChildrenCount();

                for(DataSnapshot snapshot: dataSnapshot.getChildren()) {

                    categoryList.add(snapshot.getKey());

                    // Each lookup completes separately, and childListener may receive the results
                    // in any order.
                    allRef.child("Game Collection").child("all").child(snapshot.getKey()).addListenerForSingleValueEvent(childListener);
                }

                Log.d(mCategory + " Database error", Integer.toString(gamesCount));

            } else {
                // An absent or empty category adds no card and moves straight on to the next one.
                Log.d(mCategory + " Database error", "keys extraction error");
                cardsRef.orderByKey().startAt(lastKey).limitToFirst(1).addListenerForSingleValueEvent(parentListener); // Loading Next Discover Card
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };


    public ValueEventListener childListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()){

                String id = dataSnapshot.getKey();
                String name = (String) dataSnapshot.child("name").getValue();
                String category = (String) dataSnapshot.child("category").getValue();
                String url = (String) dataSnapshot.child("url").getValue();
                String imageUrl = (String) dataSnapshot.child("imageUrl").getValue();
                boolean isPortrait = (boolean) dataSnapshot.child("isPortrait").getValue();

                mGames.add(new gameInfo(id, name, category, url, imageUrl, isPortrait));

            } else {

                // A key with no entry under "all" is not counted, so the card completes without it.
                gamesCount--;
                Log.d("Child Database error", Integer.toString(gamesCount));
            }

            // Completes the card once the games collected reach the expected count. For example,
            // 25 keys with 2 missing entries lower gamesCount to 23, and the card is added when
            // the 23rd game arrives.
            if (mGames.size() >= gamesCount){

                // The card takes this mGames list. parentListener creates a new list for the next
                // card, so this card's games are not mixed with later ones.
                discoverCardsInfos.add(new discoverCardsInfo(mTitle, mCategory, mGames));

                adapter.notifyItemInserted(discoverCardsInfos.size() - 1);

                MainActivity.progressBar.setVisibility(View.GONE);
                MainActivity.smallProgressBar.setVisibility(View.GONE);

                // Continues the chain. It stops when parentListener finds no card at or after
                // lastKey.
                cardsRef.orderByKey().startAt(lastKey).limitToFirst(1).addListenerForSingleValueEvent(parentListener); // Loading Next Discover Card

                Log.d(mCategory + " games", Integer.toString(gamesCount));
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
}
