/*
 * Row callbacks: discoverMain calls OnLoadMoreClicked with a card's category.
 */
package dif.instantgames.interfaces;

public interface recyclerViewOnClick {

    void OnLoadMoreClicked(String id);

    void OnClicked(String url);
}
