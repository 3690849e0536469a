/*
 * Shares a game as plain text, naming it and linking to its full-screen page by id, through the
 * system chooser titled with the game's name.
 */
package dif.instantgames;

import android.content.Context;
import android.content.Intent;

public class ShareLauncher {

    private String gameId, gameName;
    private Context context;

    public ShareLauncher(String gameId, String gameName, String gameImageUrl, Context context) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.context = context;
    }

    public void launch() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // For id "few1" the link ends in "?id=few1".
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Play " + gameName + ": http://gamehost.example/gameFullScreen/?id=" + gameId);
        // Started from a broadcast receiver's context, so it needs a task of its own.
        context.startActivity(Intent.createChooser(sendIntent, "Share " + gameName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
