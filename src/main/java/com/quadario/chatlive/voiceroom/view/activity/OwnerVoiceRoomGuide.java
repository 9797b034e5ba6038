/*
 * Builds a four-step first-run guide for the voice room owner screen, anchored in turn on an
 * avatar in the container's RecyclerView, the post view, the music icon and the game icon. The
 * constructor looks these views up once from VoiceRoomActivity. showGuide posts showStepGuides
 * onto the container, so the views are read on a later main-thread message. showStepGuides then
 * builds one step per view and chains them into a single sequence. The music and game steps paint
 * their own icon bitmaps, and a step-change callback writes a per-user preference when the step
 * index reaches 3.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.f_2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;

public final class OwnerVoiceRoomGuide implements IVoiceRoomGuide {
    private View mContainerLayout;
    private View mTvVoiceRoomPost;
    private View mIvMusic;
    private View mIvGame;
    private VoiceRoomActivity activity;


    /**
     * This is a child index, not an adapter position: getChildAt counts only attached child views,
     * so it picks the second attached row of the RecyclerView, whose iv_avatar anchors the first
     * step.
     */
    private final int M_GUIDE_POSITION = 1;


    public OwnerVoiceRoomGuide(VoiceRoomActivity activity) {
        this.activity = activity;
        mContainerLayout = activity.findViewById(R.id.voice_m_container);
        mTvVoiceRoomPost = activity.findViewById(R.id.tv_voice_room_post);
        mIvMusic = activity.findViewById(R.id.iv_music);
        mIvGame = activity.findViewById(R.id.iv_game);
    }

    @Override
    public void showGuide() {

        // The 300 ms post defers showStepGuides to a later main-thread message, so the
        // RecyclerView child and the measured widths are read then rather than in the constructor.
        mContainerLayout.postDelayed(() -> showStepGuides(OwnerVoiceRoomGuide.this), 300);

    }

    private static void showStepGuides(OwnerVoiceRoomGuide owner) {

        // This relies on the RecyclerView having at least two attached children, because
        // getChildAt returns null past the last one.
        final ImageView ivAvatar = (ImageView) (owner.mContainerLayout.<RecyclerView>findViewById(R.id.recyclerView)).getChildAt(owner.M_GUIDE_POSITION).findViewById(R.id.iv_avatar);

        // Each step's last offset argument is minus the difference between 110 dp converted to
        // pixels and half the anchor's measured width. For example, at density 3 with a 120 px
        // avatar it is -(330 - 60) = -270.
        com.app.hubert.guide.model.c_2 guideStep1 = new com.app.hubert.guide.model.c_2.a_2().a(new f_2(R.layout.layout_voiceroom_guide_owner_step1, Gravity.BOTTOM, 0, -(DensityUtil.dp2px(owner.activity, 110.0F) - ivAvatar.getMeasuredWidth() / 2))).a();
        com.app.hubert.guide.model.c_2 guideStep2 = new com.app.hubert.guide.model.c_2.a_2().a(new f_2(R.layout.layout_voiceroom_guide_owner_step2, Gravity.BOTTOM, 0, -(DensityUtil.dp2px(owner.activity, 110.0F) - owner.mTvVoiceRoomPost.getMeasuredWidth() / 2))).a();
        // Steps 3 and 4 also pass a canvas callback, which paints an icon bitmap at the top-left
        // corner of the rectangle it receives.
        com.app.hubert.guide.model.c_2 guideStep3 = new com.app.hubert.guide.model.c_2.a_2().a(new f_2(R.layout.layout_voiceroom_guide_owner_step3, Gravity.TOP, 0, -(DensityUtil.dp2px(owner.activity, 110.0F) - owner.mIvMusic.getMeasuredWidth() / 2))).a((canvas, rectF) -> drawMusicIcon(owner, canvas, rectF)).a();
        com.app.hubert.guide.model.c_2 guideStep4 = new com.app.hubert.guide.model.c_2.a_2().a(new f_2(R.layout.layout_voiceroom_guide_owner_step4, Gravity.TOP, 0, -(DensityUtil.dp2px(owner.activity, 110.0F) - owner.mIvGame.getMeasuredWidth() / 2))).a((canvas, rectF) -> drawGameIcon(owner, canvas, rectF)).a();
        // Steps are added in the order avatar, post, music, game. The avatar entry passes 0 and 2
        // and the post entry passes 11 dp in pixels, while music and game use NONE with no extra
        // numbers.
        com.app.hubert.guide.NewbieGuide.with((Activity) owner.activity)
                .setLabel("owner_voice_room_step_1").alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(ivAvatar, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 0, 2, guideStep1))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(owner.mTvVoiceRoomPost, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(owner.activity, 11.0F), 0, guideStep2))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(owner.mIvMusic, com.app.hubert.guide.model.HighLight.Shape.NONE, guideStep3))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(owner.mIvGame, com.app.hubert.guide.model.HighLight.Shape.NONE, guideStep4))
                .setOnPageChangedListener(step -> onGuideStepChanged(owner, step)).build().show();

    }

    /**
     * Decodes the game drawable on every call and draws it unscaled with its top-left corner at
     * rectF's; a null Paint draws with defaults.
     */
    private static void drawGameIcon(OwnerVoiceRoomGuide owner, Canvas canvas, RectF rectF) {
        // 在引导层绘制图标
        Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.icon_guide_voice_room_game);
        canvas.drawBitmap(bitmap, rectF.left, rectF.top, null);
    }

    /**
     * Same as drawGameIcon, but with the music drawable.
     */
    private static void drawMusicIcon(OwnerVoiceRoomGuide owner, Canvas canvas, RectF rectF) {
        // 在引导层绘制图标
        Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.icon_guide_voice_room_music);
        canvas.drawBitmap(bitmap, rectF.left, rectF.top, null);
    }

    /**
     * The flag is stored under the current user's uid, so each account on the device keeps its own
     * value. Any step other than 3 leaves it untouched, so leaving the guide earlier records
     * nothing.
     */
    private static void onGuideStepChanged(OwnerVoiceRoomGuide owner, int step) {
        // 到达最后一页时记录引导已展示
        if (step == 3) {
            PreferenceStore
                    .getInstance(owner.activity.getApplicationContext(), UserManager.getInstance().getUid())
                    .putBoolean(StorageKey.START_VOICE_ROOM_OWNER_GUIDE, true);
        }
    }


}
