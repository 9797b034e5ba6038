/*
 * Asks the page whose eName this is to load again.
 */
package com.quadario.chatlive.biz2.model.tabrefresh;

public class TabRefreshByEName {

    public final String eName;

    public TabRefreshByEName(String eName) {
        this.eName = eName;
    }
}
