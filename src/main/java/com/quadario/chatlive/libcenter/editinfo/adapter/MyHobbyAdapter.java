/*
 * The rows of the my-hobbies dialog: each hobby's name in the user's language, on the selected
 * background when it is picked and the normal one when not.
 */
package com.quadario.chatlive.libcenter.editinfo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel.HobbyModel;
import com.quadario.chatlive.libcenter.R;

public class MyHobbyAdapter extends BaseQuickAdapter<HobbyModel, BaseViewHolder> {

    public MyHobbyAdapter() {
        super(R.layout.pl_libcenter_item_myhobby);
    }

    @Override
    protected void convert(BaseViewHolder helper, HobbyModel item) {
        helper.setText(R.id.tv_hobby_name, item.name.getText(UserManager.getInstance().getSettings().getLanguage().getValue()));
        helper.getView(R.id.tv_hobby_name).setBackgroundResource(item.selected
                ? R.drawable.bg_shape_dialog_bottom_hobby_selected : R.drawable.bg_shape_dialog_bottom_hobby_normal);
    }
}
