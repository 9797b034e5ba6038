/*
 * One page of a tabbed pager: its tab title, its eName (the name tab refreshes are addressed to)
 * and its fragment, the one the pager shows.
 */
package com.quadario.main.discover.view.adapter;

import androidx.fragment.app.Fragment;

public class DiscoverViewPageInfo {

    public String title;
    public final String eName;
    public Fragment fragment;

    public DiscoverViewPageInfo(String title, String eName, Fragment fragment) {
        this.title = title;
        this.eName = eName;
        this.fragment = fragment;
    }
}
