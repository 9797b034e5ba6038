/*
 * Shows VIP grade cards in a ViewPager: each card gets its own inflated page with its title, two
 * text lines and an image sized for the screen. addCard keeps two lists in step, the card data and
 * a slot for that page's CardView. instantiateItem fills the slot when a page is built and
 * destroyItem clears it, so getCardView only returns a view for pages that are alive. The
 * elevation read from the first built card is shared by all pages and returned by
 * getCardElevation.
 */
package com.quadario.chatlive.libcenter.vip.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.grade.model.VipGradeCard;
import com.quadario.chatlive.libcenter.grade.adapter.CardPagerSource;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.chatlive.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VipCardPagerAdapter extends PagerAdapter implements CardPagerSource {

    /**
     * Stays 0 until a page is first instantiated, so getCardElevation returns 0 before that.
     */
    private float baseElevation;

    private List<VipGradeCard> cardItems;
    /**
     * Kept the same size as cardItems; a null entry means that page is not currently instantiated.
     */
    private List<CardView> cardViews;

    public VipCardPagerAdapter() {
        cardItems = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    public void addCard(VipGradeCard cardItem) {
        // Both lists grow together so one index addresses the same card in each.
        cardViews.add(null);
        cardItems.add(cardItem);
    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public float getCardElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null for a page that was never built or was destroyed; an index at or past
        // getCount() throws.
        return cardViews.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflating with attachToRoot false applies the container's layout params without
        // attaching, so the single addView below is the only attach.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pl_libcenter_fragment_vip_introduce, container, false);

        container.addView(view);
        bindCard(cardItems.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero is treated as unset; if the layout's own elevation is 0 the value is simply read
        // again on every page.
        if (baseElevation == 0) {
            baseElevation = cardView.getCardElevation();
        }

        // The CardView reserves shadow space for its maximum elevation, so a base of 4 gives 24
        // and a card can be raised up to that without its padding changing.
        cardView.setMaxCardElevation(baseElevation * 6.0F);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot stops getCardView from returning a view that has left the pager.
        cardViews.set(position, null);
    }

    private void bindCard(VipGradeCard card, View rootView) {

        TextView tvCardTitle = rootView.findViewById(R.id.tv_vip_card_title);
        TextView tvCardContent1 = rootView.findViewById(R.id.tv_vip_card_content_1);
        TextView tvCardContent2 = rootView.findViewById(R.id.tv_vip_card_content_2);
        ImageView ivCardImage = rootView.findViewById(R.id.iv_vip_card_image);

        tvCardTitle.setText(card.getTitle());
        tvCardContent1.setText(card.getContent1());
        tvCardContent2.setText(card.getContent2());

        // Index 0 is used as the width and index 1 as the height of the card's image.
        int[] imageInfo = ScreenUtil.getImageSize(UserManager.getInstance().getContext(), card.getImageRes());
        int imageW;
        int imageH;
        // scale the image up on screens of 1080 px or more, down otherwise
        if (DensityUtil.getScreenWidth(UserManager.getInstance().getContext())>=1080){
            // For example, a 200x100 image becomes 260x130 here and 170x85 in the branch below;
            // the int cast drops any fraction.
            imageW = (int) (imageInfo[0]*1.3);
            imageH = (int) (imageInfo[1]*1.3);
        }else{
            imageW = (int) (imageInfo[0]*0.85);
            imageH = (int) (imageInfo[1]*0.85);
        }

        // Copying the current params keeps the image's existing size fields before the fixed pixel
        // margins of 25 top and 20 bottom are applied.
        ViewGroup.MarginLayoutParams temp = new ViewGroup.MarginLayoutParams(ivCardImage.getLayoutParams());
        temp.setMargins(0,25,0,20);
        // Wrapping in LinearLayout params is what allows gravity to be set.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(temp);
        layoutParams.width = imageW;
        layoutParams.height = imageH;
        layoutParams.gravity = Gravity.CENTER;
        ivCardImage.setLayoutParams(layoutParams);
        // Setting the image as a background lets it stretch to the computed width and height.
        ivCardImage.setBackgroundResource(card.getImageRes());

    }

}
