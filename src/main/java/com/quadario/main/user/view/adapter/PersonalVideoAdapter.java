/*
 * A cell of a user's video grid: the video's cover and its like count.
 */
package com.quadario.main.user.view.adapter;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.main.R;

/**
 * Each cell is bound in convert from one ItemsBean, using the zj_libmain_item_personal_video
 * layout.
 */
public class PersonalVideoAdapter extends BaseQuickAdapter<HoneyShortVideoModel.DataBean.ItemsBean, BaseViewHolder> {

    public PersonalVideoAdapter(Fragment fragment) {
        super(R.layout.zj_libmain_item_personal_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoneyShortVideoModel.DataBean.ItemsBean item) {
        // ImageLoader2 loads the cover URL into iv_cover.
        ImageLoader2.load(helper.getView(R.id.iv_cover), item.cover);
        // String.valueOf makes sure setText gets text; an int passed directly would be read as a
        // string resource id.
        helper.setText(R.id.tv_like_num, String.valueOf(item.likenum));
    }
}
