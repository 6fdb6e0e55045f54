package com.sc.swipe;

/**
 * Fills the menu of a row of a SwipeMenuListView. It is called once for each row view the list
 * creates.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
