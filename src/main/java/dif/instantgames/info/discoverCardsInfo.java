/*
 * Holds one discover card: its title, the category that load-more asks for, and its games.
 * getGames hands back the stored list itself.
 */
package dif.instantgames.info;

import java.util.List;

public class discoverCardsInfo {

    private String title, category;
    private List<gameInfo> games;

    public discoverCardsInfo(String title, String category, List<gameInfo> games) {
        this.title = title;
        this.category = category;
        this.games = games;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public List<gameInfo> getGames() {
        return games;
    }
}
