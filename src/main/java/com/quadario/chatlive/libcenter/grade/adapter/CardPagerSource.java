/*
 * A pager of cards as a page transformer reads it: the cards' base elevation and the card of a
 * page (null while the page is not built).
 */
package com.quadario.chatlive.libcenter.grade.adapter;

import androidx.cardview.widget.CardView;

public interface CardPagerSource {

    float getCardElevation();

    CardView getCardView(int position);
}
