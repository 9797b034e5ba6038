/*
 * The live tab's room cards: each row is a VoiceRoomListItemInternalLayout bound to its room.
 */
package com.quadario.main.live.view.adapter;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;
import com.quadario.main.R;
import com.quadario.main.live.view.layout.VoiceRoomListItemInternalLayout;

/**
 * Every row uses zj_libmain_layout_item_voice_room. Its root must be a
 * VoiceRoomListItemInternalLayout, since convert casts itemView to it.
 */
public class VoiceRoomListAdapter extends BaseQuickAdapter<VoiceRoomListModel.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * The host fragment is handed to every row's bindData along with its room.
     */
    private final Fragment fragment;

    public VoiceRoomListAdapter(Fragment fragment) {
        super(R.layout.zj_libmain_layout_item_voice_room);
        this.fragment = fragment;
    }

    /**
     * Runs on every bind, including for a recycled row, so bindData must set the whole row from
     * item.
     */
    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomListModel.DataBean.ItemsBean item) {
        ((VoiceRoomListItemInternalLayout) helper.itemView).bindData(fragment, item);
    }
}
