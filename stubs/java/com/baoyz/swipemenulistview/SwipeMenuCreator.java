/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library, not
 * served by any registry). Written from the app's calls only.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of one list row. Called once for every row view the list creates.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
