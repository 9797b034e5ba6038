/*
 * The region filter's codes: ALL_CODE is the region tab that lists users of every country, put
 * first on the region tabs.
 */
package com.quadario.main.discover.view.layout;

public final class HoneyChatFilterView {

    public static final String ALL_CODE = "ALL";

    private HoneyChatFilterView() {
    }
}
