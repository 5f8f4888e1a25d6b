/*
 * Declares one callback, create, which is handed a SwipeMenu to act on.
 */
package com.renretec.view.listview.swipelist;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
