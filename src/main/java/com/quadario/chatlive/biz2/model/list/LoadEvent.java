/*
 * Why a page of a list is loaded: the first load or a retry, a pull to refresh, or the next page.
 */
package com.quadario.chatlive.biz2.model.list;

public enum LoadEvent {
    EVENT_LOAD_INIT_OR_RETRY,
    EVENT_PULL_TO_REFRESH,
    EVENT_LOAD_MORE
}
