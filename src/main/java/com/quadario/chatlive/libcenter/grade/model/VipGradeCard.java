/*
 * One VIP grade card: its title, two lines of text and its picture.
 */
package com.quadario.chatlive.libcenter.grade.model;

/**
 * Immutable: every field is final and set only by the constructor, so a card cannot change once it
 * is handed to a pager adapter.
 */
public class VipGradeCard {

    private final String title;
    private final CharSequence content1;
    private final CharSequence content2;
    /**
     * A drawable resource id; VipActivity picks it from its CARD_IMAGES array by the card's
     * position.
     */
    private final int imageRes;

    public VipGradeCard(String title, CharSequence content1, CharSequence content2, int imageRes) {
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getContent1() {
        return content1;
    }

    public CharSequence getContent2() {
        return content2;
    }

    public int getImageRes() {
        return imageRes;
    }
}
