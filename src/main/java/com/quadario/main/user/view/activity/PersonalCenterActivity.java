/*
 * A user's personal centre: their name, their posts (each a VideoDynamicColumnLayout, in a row
 * that scrolls sideways), how many videos they have, and their videos (PersonalVideoFragment). The "uid" extra names the user; without it, the signed-in user. Another
 * user's centre offers to report them.
 */
package com.quadario.main.user.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.api.BizApi;
import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.discover.DynamicListModel;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.main.R;
import com.quadario.main.discover.view.layout.VideoDynamicColumnLayout;
import com.quadario.main.user.view.fragment.PersonalVideoFragment;

public class PersonalCenterActivity extends FragmentActivity {

    public static final String EXTRA_UID = "uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // A missing or empty "uid" extra falls back to the signed-in user's uid.
        String uid = getIntent().getStringExtra(EXTRA_UID);
        if (TextUtils.isEmpty(uid)) {
            uid = UserManager.getInstance().getUid();
        }
        // uid is reassigned above, so the click lambda needs this effectively final copy.
        String reportId = uid;
        // The report button is shown only for other users; for your own centre it keeps whatever
        // visibility the layout gives it.
        if (!uid.equals(UserManager.getInstance().getUid())) {
            findViewById(R.id.tv_report).setVisibility(View.VISIBLE);
            // The "0" argument is passed to the report route as given.
            findViewById(R.id.tv_report).setOnClickListener(v -> AppRouter.openReport(reportId, "0"));
        }
        // The name is filled in when the profile arrives; the failure handler is null, so a
        // failure leaves the name view unchanged.
        BizApi.getInstance().requestUserInfo(this, uid, CallbackHelper.<UserInfoModel>createCallback(
                (reqId, model) -> {
                    ((TextView) findViewById(R.id.tv_name)).setText(model.data.nick);
                    return null;
                }, null));
        LinearLayout posts = findViewById(R.id.personal_posts);
        // Each post in the answer becomes one cell, appended in the order the server lists them.
        DiscoverApi.getInstance().requestPosts(this, uid, CallbackHelper.<DynamicListModel>createCallback(
                (reqId, model) -> {
                    for (DynamicListModel.DataBean.DynamicModel post : model.data.items) {
                        VideoDynamicColumnLayout cell = new VideoDynamicColumnLayout(this);
                        cell.bindData(post);
                        posts.addView(cell);
                    }
                    return null;
                }, null));
        // On recreation the FragmentManager restores the existing fragment, so adding it again
        // would put two video lists in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.personal_videos, PersonalVideoFragment.newInstance(uid))
                    .commit();
        }
    }

    /** A first page or a refresh of the videos arrived. */
    public void updateVideoData(HoneyShortVideoModel data) {
        // Only a successful model updates the count, and it shows the size of that model's list.
        // For example, a page of 20 items shows 20.
        if (data.errCode == 0) {
            ((TextView) findViewById(R.id.tv_video_count)).setText(
                    getString(R.string.personal_video_count, data.getListData().size()));
        }
    }
}
