/*
 * Hosts the game-browsing screen. onCreate binds the views, resets the page flag and gives the
 * main list a vertical layout. It then hands that list, the secondary list, the scroll view and
 * itself to loadDiscoverPage. The progress bars and the page flag are static, so other classes and
 * tests reach them without holding the activity. A back press leaves only from the discover view;
 * otherwise it swaps the secondary list out for the discover view.
 */
package dif.instantgames;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

public class MainActivity extends AppCompatActivity {

    public static ProgressBar progressBar, smallProgressBar;
    public static boolean isDiscoverPage = true;

    private NestedScrollView discoverNestedView;
    private RecyclerView recyclerViewMini;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progress_bar);
        smallProgressBar = findViewById(R.id.small_progress_bar);
        discoverNestedView = findViewById(R.id.discover_nested_view);
        recyclerViewMini = findViewById(R.id.recycler_view_mini);
        // Reset on every create, since a static value outlives the activity that last changed it.
        isDiscoverPage = true;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new loadDiscoverPage(recyclerView, recyclerViewMini, discoverNestedView, this).start();
    }

    @Override
    public void onBackPressed() {
        // Code elsewhere clears isDiscoverPage when it shows the secondary list, so this path is
        // what sends the user back to the discover view.
        if (isDiscoverPage) {
            super.onBackPressed();
            return;
        }
        isDiscoverPage = true;
        recyclerViewMini.setVisibility(View.GONE);
        discoverNestedView.setVisibility(View.VISIBLE);
    }
}
