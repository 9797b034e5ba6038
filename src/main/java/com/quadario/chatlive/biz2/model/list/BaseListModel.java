/*
 * The base of a server reply that holds one page of a list. getListData gives the page's rows
 * (empty unless a subclass reads them from its data); event tells which load asked for the page.
 */
package com.quadario.chatlive.biz2.model.list;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class BaseListModel<M> extends ApiResponse {

    public transient LoadEvent event;

    public List<M> getListData() {
        return new ArrayList<>();
    }
}
