/*
 * The live tab's header: the day's top rooms (their hosts' avatars, first place first) and the way
 * into the multi-room list, which a tap on the header opens.
 */
package com.quadario.main.live.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quadario.chatlive.biz2.model.live.LiveRankListModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.libres.GenderPlaceholders;
import com.quadario.main.R;

import java.util.List;

public class VoiceRoomListHeaderLayout extends LinearLayout {

    private final ImageView[] avatars;

    public VoiceRoomListHeaderLayout(Context context) {
        super(context);
        inflate(context, R.layout.zj_libmain_layout_voice_room_list_header, this);
        avatars = new ImageView[]{findViewById(R.id.iv_rank_1), findViewById(R.id.iv_rank_2), findViewById(R.id.iv_rank_3)};
    }

    public void setRankList(Fragment fragment, List<LiveRankListModel.DataBean.ItemsBean> items) {
        for (int i = 0; i < avatars.length; i++) {
            avatars[i].setVisibility(i < items.size() ? View.VISIBLE : View.GONE);
            if (i < items.size()) {
                avatars[i].setContentDescription(items.get(i).nick);
                avatars[i].setImageResource(GenderPlaceholders.getDefaultAvatar(null));
                ImageLoader2.with(fragment).load(items.get(i).avatar).into(avatars[i]);
            }
        }
    }
}
