/*
 * Opens a game page in a Custom Tab with a black toolbar and a share action button, aiming it at
 * the first installed browser that also offers the Custom Tabs service. The same class also
 * receives broadcasts: the share button sends a broadcast back to this class with action "Share"
 * and the game details as extras, and onReceive passes them to a ShareLauncher. Callers build it
 * from an Activity, call setGameName and setGameImageUrl, then launchCustomTab, because the share
 * intent copies those fields when the tab is launched.
 */
package dif.instantgames;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLoader extends BroadcastReceiver {

    private Context context;
    private String url;
    private Activity activity;
    private String gameId;
    private String gameName;
    private String gameImageUrl;

    //Empty constructor needed for receiver
    public CustomTabLoader() {
    }

    public CustomTabLoader(Context context, String gameId, boolean isPortrait) {
        this.context = context;
        this.gameId = gameId;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        // The flag becomes 1 or 0, so gameId "42" with isPortrait true gives a query ending in
        // ?id=42&isPortrait=1.
        url = "http://gamehost.example/gameFullScreen/?id=" + gameId + "&isPortrait=" + (isPortrait ? 1 : 0);
        Log.d("CustomTabLoader", "url:" + url);
    }

    /**
     * Returns matches in PackageManager order, or an empty list when no browser supports Custom
     * Tabs.
     */
    public static ArrayList<ResolveInfo> getCustomTabPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null));

        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList =
                pm.queryIntentActivities(activityIntent, 0);

        ArrayList<ResolveInfo> packagesSupportingCustomTabs =
                new ArrayList<ResolveInfo>();

        // Keeps only browsers whose package also resolves the Custom Tabs service action.
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent
                    .setAction("android.support.customtabs.action.CustomTabsService")
                    .setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info);
            }
        }
        return packagesSupportingCustomTabs;
    }

    private PendingIntent createShareIntent() {
        // The intent names this class explicitly, so the broadcast is delivered to this class's
        // onReceive.
        Intent actionIntent = new Intent(activity, CustomTabLoader.class);
        actionIntent.setAction("Share");


        Bundle mbundle = new Bundle();
        mbundle.putString("USER_NAME", "jhon Doe");
        // gameName and gameImageUrl are read now, so they are null here unless their setters ran
        // before launchCustomTab.
        mbundle.putString("gameName", gameName);
        mbundle.putString("gameId", gameId);
        mbundle.putString("gameImageUrl", gameImageUrl);
        Log.d("Custom", "onSend: " + gameName);


        actionIntent.putExtras(mbundle);
        // One request code per game, so a newer tab does not replace an earlier tab's extras.
        return PendingIntent.getBroadcast(activity, gameId.hashCode(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void launchCustomTab() {
        ArrayList<ResolveInfo> customTabPackages = getCustomTabPackages(context);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        int color = Color.parseColor("#000000");
        builder.setToolbarColor(color);
        builder.setSecondaryToolbarColor(color);
        builder.setShowTitle(true);

        Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_send_white);
        builder.setActionButton(iconBitmap, "Share", createShareIntent());

        CustomTabsIntent customTabsIntent = builder.build();

        // With no supporting package, the intent keeps no target package and Android resolves the
        // URL itself.
        if (customTabPackages.size() > 0) {
            String targetPackage = customTabPackages.get(0).activityInfo.packageName;
            customTabsIntent.intent.setPackage(targetPackage);
            Log.d("CUSTOM TAB", "Using Custom Tab PACKAGE: " + targetPackage);
        }
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public void setGameImageUrl(String gameImageUrl) {
        this.gameImageUrl = gameImageUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    // Handles the "Share" action button of the custom tab.
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action only reaches the log line below.
        if (intent.getAction().equals("Share")) {
            String gameId = intent.getStringExtra("gameId");
            String gameName = intent.getStringExtra("gameName");
            String gameImageUrl = intent.getStringExtra("gameImageUrl");
            Log.d("Custom", "onReceive: " + gameName);
            Log.d("Custom", "onReceive: " + gameId);
            // The values come from the extras, not the fields, because the system creates the
            // receiving instance through the empty constructor.
            ShareLauncher shareLauncher = new ShareLauncher(gameId, gameName, gameImageUrl, context);
            shareLauncher.launch();

        }
        Log.d("CustomTabLoader", "onReceive: Fired");
    }
}
