/*
 * One row of a voice room's member list: a section title (title set) or a member (their profile
 * and VIP levels). The list shows the owner's section first, then the members'.
 */
package com.quadario.chatlive.biz2.voiceroom;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;

public class VoiceRoomMemberBean extends ZjUnifoBean implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MEMBER = 2;

    public String title;
    public int vip;
    public int svip;

    @Override
    public int getItemType() {
        return title != null ? TYPE_TITLE : TYPE_MEMBER;
    }
}
