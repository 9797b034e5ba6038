/*
 * The membership (VIP) page: the grade cards in a pager, the price options with one selected (the
 * first until the user taps another) and the privilege table, ticked for the user's VIP type. It
 * takes the card to open on (index) and fromSource from its opener.
 */
package com.quadario.chatlive.libcenter.vip.view;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadario.chatlive.biz2.model.pay.VipInfoModel;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.grade.model.VipGradeCard;
import com.quadario.chatlive.libcenter.vip.adapter.VipCardPagerAdapter;
import com.quadario.chatlive.libcenter.vip.adapter.VipPriceAdapter;
import com.quadario.chatlive.libcenter.vip.viewmodel.VipViewModel;
import com.quadario.libuikit.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity {

    /**
     * Pictures cycle by card position: with three grades, cards 0, 1 and 2 get svip, vip and svip,
     * because i % 2 repeats.
     */
    private static final int[] CARD_IMAGES = {R.drawable.vip_card_svip, R.drawable.vip_card_vip};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libcenter_activity_vip);
        setTitleText(getString(R.string.center_vip));
        ViewPager cards = findViewById(R.id.vipCardPager);
        RecyclerView prices = findViewById(R.id.vipPriceList);
        RecyclerView privileges = findViewById(R.id.vipPrivilegeList);
        prices.setLayoutManager(new LinearLayoutManager(this));
        privileges.setLayoutManager(new LinearLayoutManager(this));
        VipPriceAdapter priceAdapter = new VipPriceAdapter();
        prices.setAdapter(priceAdapter);
        // A tap only moves the selected price; nothing is bought from this listener.
        priceAdapter.setOnItemClickListener((adapter, view, position) -> priceAdapter.setSelection(position, true));
        // Starts with type 0 until the server's VIP type arrives and changeType applies the real
        // one.
        VipOpenPrivilegeAdapter privilegeAdapter = new VipOpenPrivilegeAdapter(0);
        privileges.setAdapter(privilegeAdapter);
        int index = getIntent().getIntExtra("index", 0);

        VipViewModel viewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // Each reply rebuilds the whole page: a fresh card adapter, the price list reset to its
        // first item, and new privilege rows.
        viewModel.vipInfo.observe(this, data -> {
            VipCardPagerAdapter cardAdapter = new VipCardPagerAdapter();
            for (int i = 0; i < data.grades.size(); i++) {
                VipInfoModel.Grade grade = data.grades.get(i);
                cardAdapter.addCard(new VipGradeCard(grade.title, grade.content1, grade.content2,
                        CARD_IMAGES[i % CARD_IMAGES.length]));
            }
            cards.setAdapter(cardAdapter);
            // Clamps the opener's index to the cards there are. For example, index 5 with 2 cards
            // opens card 1, and with no cards max(0, -1) keeps it at 0.
            cards.setCurrentItem(Math.min(index, Math.max(0, cardAdapter.getCount() - 1)));
            priceAdapter.setNewData(data.prices);
            // The selection goes back to the first price on every reply, so an earlier tap is not
            // kept.
            priceAdapter.setSelection(0, true);
            List<int[]> rows = new ArrayList<>();
            for (List<String> pair : data.privileges) {
                // Each privilege is a pair of string resource names turned into ids; a pair needs
                // at least two entries or get(1) throws.
                rows.add(new int[]{stringId(pair.get(0)), stringId(pair.get(1))});
            }
            privilegeAdapter.setNewData(rows);
            privilegeAdapter.changeType(data.type);
        });
        viewModel.load();
    }

    /**
     * Looks a string resource up by name in this app's package; a name with no such resource gives
     * 0.
     */
    private int stringId(String name) {
        return getResources().getIdentifier(name, "string", getPackageName());
    }
}
