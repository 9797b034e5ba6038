/*
 * The controls over a short video: the author's name, the like button with its count (liked or
 * not), the follow button (gone once the author is followed, and on the user's own videos) and the
 * gift button (gone on the user's own videos). bindData draws them from the item.
 */
package com.quadario.main.shortvideo.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.main.R;

public class HoneyShortVideoItemElementLayerLayout extends FrameLayout {

    public HoneyShortVideoItemElementLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Fragment fragment, HoneyShortVideoModel.DataBean.ItemsBean item) {
        boolean own = item.uid.equals(UserManager.getInstance().getUid());
        ImageView like = findViewById(R.id.iv_like);
        like.setImageResource(item.isLiked ? R.drawable.icon_shortvideo_like : R.drawable.icon_shortvideo_unlike);
        like.setVisibility(VISIBLE);
        findViewById(R.id.lottie_like).setVisibility(GONE);
        ((TextView) findViewById(R.id.tv_like_num)).setText(String.valueOf(item.likenum));
        ((TextView) findViewById(R.id.tv_nick)).setText(item.nick);
        findViewById(R.id.iv_follow).setVisibility(item.isFollowed || own ? GONE : VISIBLE);
        findViewById(R.id.iv_send_gift).setVisibility(own ? GONE : VISIBLE);
    }
}
