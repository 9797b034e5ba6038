/*
 * The friend-list filter's names: TAB_ALL_NAME is the English name of the tab that lists every
 * friend type, put first on the make-friends tabs.
 */
package com.quadario.main.discover.view.layout;

public final class FriendFilterView {

    public static final String TAB_ALL_NAME = "All";

    private FriendFilterView() {
    }
}
