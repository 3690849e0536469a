/*
 * Robolectric tests that drive the app against the in-memory database. Each test starts from the
 * seeded games tree, writes discover cards, launches MainActivity and advances the main looper so
 * posted database answers run. Helpers find lists and cards by position, and showCategory taps
 * load-more and returns the secondary list. The tests cover card order and game counts, the
 * load-more grid and back navigation, skipped games and empty categories, custom-tab intents and
 * their share action, the privacy page and profile set-up.
 */
package dif.instantgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.support.customtabs.*;
import android.support.v7.widget.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.google.firebase.auth.*;
import com.google.firebase.database.*;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private MainActivity activity;

    // 2 games in "few" (few0 portrait, few1 not), 29 in "big"
    @Before
    public void storeGames() {
        // Clearing the whole tree first keeps data written by an earlier test out of this one.
        root.setValue(null);
        DatabaseReference games = root.child("Game Collection");
        for (int i = 0; i < 30; i++) {
            // i = 0 and 1 give "few0" and "few1"; i = 2 to 29 give "big2" to "big29", which is 28
            // games.
            String key = (i < 2 ? "few" : "big") + i;
            games.child(i < 2 ? "few" : "big").child(key).setValue(true);
            games.child("all").child(key).child("name").setValue("Game " + key);
            // Only few0 is portrait, which the custom-tab URLs check as isPortrait=1 versus 0.
            games.child("all").child(key).child("isPortrait").setValue(i == 0);
        }
        // This adds few0 to big as its 29th game.
        games.child("big").child("few0").setValue(true);
    }

    private void start(String... categories) {
        for (int i = 0; i < categories.length; i++) {
            // keys 0, 1, 2, 10, 11, ...
            String key = "" + (i < 3 ? i : i + 7);
            root.child("Discover Cards").child(key).child("title").setValue("Card " + key);
            root.child("Discover Cards").child(key).child("category").setValue(categories[i]);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        // One second of looper time runs the posted reads and the reads they chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View card(int position) {
        return list(R.id.recycler_view).getChildAt(position);
    }

    private String title(int position) {
        return ((TextView) card(position).findViewById(R.id.card_title)).getText().toString();
    }

    private RecyclerView showCategory(int position) {
        card(position).findViewById(R.id.card_load_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list(R.id.recycler_view_mini);
    }

    @Test
    public void discoverPageShowsCardsInKeyOrderWithAtMost25Games() {
        // Cards 0 and 2 hold big and cards 1 and 3 hold few.
        start("big", "few", "big", "few");

        assertEquals(4, list(R.id.recycler_view).getChildCount());
        String[] keys = {"0", "1", "2", "10"};
        for (int i = 0; i < 4; i++) {
            assertEquals("Card " + keys[i], title(i));
            RecyclerView games = card(i).findViewById(R.id.card_games);
            // Big has 29 games but a card shows 25; few shows both of its 2.
            assertEquals(i % 2 == 0 ? 25 : 2, games.getAdapter().getItemCount());
        }
        // The large progress bar must be hidden once the page has loaded.
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
    }

    @Test
    public void loadMoreShowsWholeCategoryInGridAndBackReturns() {
        start("big", "few", "big", "few");

        // Card 2 is big, so the grid must hold all 29 of its games, not the card's 25.
        RecyclerView grid = showCategory(2);
        View discover = activity.findViewById(R.id.discover_nested_view);
        assertEquals(View.GONE, discover.getVisibility());
        assertEquals(29, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Called directly, since the flag is now false; this should restore the discover view
        // without finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, discover.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void cardKeepsGamesFoundAndChainPassesEmptyCategory() {
        for (String key : new String[]{"absent", "few0", "few1"}) {
            // "absent" has no entry under "all", so only few0 and few1 can load for this category.
            root.child("Game Collection").child("gap").child(key).setValue(true);
        }
        // "empty" has no category node at all.
        start("gap", "few", "empty", "few");

        // Only three cards appear: the one for "empty" is dropped, and the cards after it still
        // load.
        assertEquals(3, list(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) card(0).findViewById(R.id.card_games)).getAdapter().getItemCount());
        // Position 2 now holds key 10, the card after the dropped one.
        assertEquals("Card 10", title(2));
    }

    private Intent tapGame(int position) {
        // One fake browser answers both the http browsable query and the custom-tabs service
        // query, so a custom-tab-capable package is found.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.serviceInfo = new ServiceInfo();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null))
                .addCategory(Intent.CATEGORY_BROWSABLE), browser);
        packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService")
                .setPackage("com.example.browser"), browser);
        // Card 1 is few, so its grid holds few0 at position 0 and few1 at position 1.
        start("big", "few", "big");

        showCategory(1).getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingGameOpensItsPageInCustomTabWithShareButton() {
        Intent tab = tapGame(0);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // few0 is the portrait game, hence isPortrait=1.
        assertEquals("http://gamehost.example/gameFullScreen/?id=few0&isPortrait=1", tab.getDataString());
        assertEquals("com.example.browser", tab.getPackage());
        // An action-button bundle means the tab carries the share button.
        assertNotNull(tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE));

        // The grid is still shown after the first tap, so its second game can be tapped too.
        list(R.id.recycler_view_mini).getChildAt(1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("few1&isPortrait=0"));
    }

    @Test
    public void shareButtonOpensShareSheetForThatGame() throws Exception {
        // The share action for few1 is a PendingIntent inside the action-button bundle.
        PendingIntent share = tapGame(1).getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)
                .getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        share.send();
        // Idling runs what the intent targets; the chooser is then started from the application
        // context, so it is read from the application's shadow, not the activity's.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // "Game few1" is the name seeded in storeGames.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Game few1"));
    }

    @Test
    public void privacyPolicyShowsBundledHtmlUnderItsTitle() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertEquals("Privacy Policy", activity.getTitle().toString());
        // The page must load exactly the bundled asset file, read here from disk relative to the
        // module directory.
        assertEquals(Files.readString(Paths.get("src/main/assets/privacy_policy.html")),
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void setUpProfileStoresAndShowsRandomImagesForSignedInUser() throws Exception {
        File png = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4x4 PNG that every seeded image URL points to.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 1; i <= 30; i++) {
            root.child("Background Images").child("" + i).setValue("file://" + png);
            // i % 10 + 1 cycles 1 to 10 (i = 9 gives 10, i = 10 gives 1), so there are 10 avatars
            // and 30 backgrounds.
            root.child("Avatars").child("" + (i % 10 + 1)).setValue("file://" + png);
        }
        // Signs in the stub user, whose name the screen must show.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("u1", "Ann"));
        // PicassoProvider hands Picasso its context, which Picasso needs before it can load the
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);

        activitySetUpProfile activity = Robolectric.setupActivity(activitySetUpProfile.class);
        ImageView bg = activity.findViewById(R.id.setup_bg_view), avatar = activity.findViewById(R.id.setup_avatar_view);
        // Polls up to 100 rounds. A real sleep gives image decoding off the main thread time to
        // finish, and idling delivers the results.
        for (int i = 0; i < 100 && (bg.getDrawable() == null || avatar.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(bg.getDrawable());
        assertNotNull(avatar.getDrawable());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.setup_username)).getText().toString());

        // An array, so the anonymous listener can hand the snapshot out.
        final DataSnapshot[] user = new DataSnapshot[1];
        root.child("Users").child("u1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                user[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The casts require the screen to store both ids as Integer values.
        int bgId = (Integer) user[0].child("backgroundImageId").getValue(), avatarId = (Integer) user[0].child("avatarId").getValue();
        // The ranges match the seeded keys: 1 to 30 for backgrounds, 1 to 10 for avatars.
        assertTrue(bgId >= 1 && bgId <= 30 && avatarId >= 1 && avatarId <= 10);
        assertEquals(0, user[0].child("reputation").getValue());

        activity.findViewById(R.id.finish_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
