/*
 * Runs the app under Robolectric with sample data. It loads stubs/sample-data.json into the
 * in-memory database and launches MainActivity. After two seconds of looper time it prints each
 * card's title with the names of its laid-out games. It then draws the window into
 * target/screenshot.png; native graphics mode makes that drawing produce real pixels.
 */
package dif.instantgames;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.google.firebase.database.*;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;

/** The app's start, with Robolectric as the host: see README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        put(FirebaseDatabase.getInstance().getReference(), new JSONObject(Files.readString(Paths.get("stubs/sample-data.json"))));
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Two seconds of looper time let the card reads and the game reads they chain complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println(((TextView) cards.getChildAt(i).findViewById(R.id.card_title)).getText());
            RecyclerView games = cards.getChildAt(i).findViewById(R.id.card_games);
            // Only laid-out children are counted, so games scrolled past the card's width are not
            // printed.
            for (int j = 0; j < games.getChildCount(); j++) {
                System.out.println("    " + ((TextView) games.getChildAt(j)).getText());
            }
        }

        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Copies JSON into the tree: each object becomes child references and each other value is
     * stored with setValue. For example, {"a":{"b":1}} stores 1 at a/b.
     */
    private static void put(DatabaseReference ref, Object value) throws Exception {
        if (value instanceof JSONObject) {
            for (String key : ((JSONObject) value).keySet()) {
                put(ref.child(key), ((JSONObject) value).get(key));
            }
        } else {
            ref.setValue(value);
        }
    }
}
