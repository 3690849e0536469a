/*
 * Fills a list with one category's games using two reads of the database. It attaches the adapter,
 * then reads "Game Collection/<category>", whose child keys name games. For each key it reads
 * "Game Collection/all/<key>" and appends a gameInfo if that node exists. Each read answers
 * separately, so games arrive one insertion at a time in the order the answers come. A cancelled
 * read adds nothing.
 */
package dif.instantgames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dif.instantgames.adapters.gamesListAdapter;
import dif.instantgames.info.gameInfo;

public class loadGames {

    public void loadThisCategory(String category, Context context, final gamesListAdapter adapter, RecyclerView recyclerView, boolean isGrid) {
        // Attached first, so the list is already wired to the adapter when the asynchronous
        // answers start adding rows.
        recyclerView.setAdapter(adapter);

        final DatabaseReference collectionRef = FirebaseDatabase.getInstance().getReference().child("Game Collection");
        final ValueEventListener gameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Keys listed in the category but missing under "all" are skipped, so a card shows
                // only the games found (two of three in the "gap" test).
                if (dataSnapshot.exists()) {
                    adapter.add(new gameInfo(dataSnapshot.getKey(),
                            (String) dataSnapshot.child("name").getValue(),
                            (String) dataSnapshot.child("category").getValue(),
                            (String) dataSnapshot.child("url").getValue(),
                            (String) dataSnapshot.child("imageUrl").getValue(),
                            (boolean) dataSnapshot.child("isPortrait").getValue()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        collectionRef.child(category).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // One listener serves every game read; it keeps no state, and each answer
                    // appends at most one game.
                    collectionRef.child("all").child(snapshot.getKey()).addListenerForSingleValueEvent(gameListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
