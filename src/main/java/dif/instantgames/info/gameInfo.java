/*
 * Keeps a game's id, name, image URL and portrait flag. loadGames builds it from a database node,
 * and gamesListAdapter reads it when a game is tapped.
 */
package dif.instantgames.info;

public class gameInfo {

    private String id, name, imageUrl;
    private boolean isPortrait;

    public gameInfo(String id, String name, String category, String url, String imageUrl, boolean isPortrait) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.isPortrait = isPortrait;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isPortrait() {
        return isPortrait;
    }
}
