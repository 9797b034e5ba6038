/*
 * Shows a four-step overlay walkthrough for voice room members, anchored on the operate icon, the
 * send-gift icon, the follow button and the send-message view of the host VoiceRoomActivity.
 * showGuide defers to showGuideSteps, which derives each step's offset from dp sizes and anchor
 * widths. Three steps attach callbacks that paint an icon at the highlight's top-left. A state
 * callback changes anchor visibility by state number, and at state 3 it stores a per-user
 * preference flag.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.app.hubert.guide.model.c_2;
import com.app.hubert.guide.model.f_2;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;

public final class MemberVoiceRoomGuide implements IVoiceRoomGuide {

    private VoiceRoomActivity activity;
    private View mOperate;
    private ImageView mIvSendGift;
    private View mBtnMasterRoomFollow;
    private View mTvSendMessage;


    /**
     * All four anchors are found once here, so the guide must be built after the activity's layout
     * is set; every showGuide call reuses them.
     */
    public MemberVoiceRoomGuide(VoiceRoomActivity voiceRoomActivity) {
        activity = voiceRoomActivity;
        View findViewById = activity.findViewById(R.id.iv_operate_m);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.iv_operate_m)");
        mOperate = findViewById;
        View findViewById2 = activity.findViewById(R.id.iv_send_gift);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<ImageView>(R.id.iv_send_gift)");
        mIvSendGift = (ImageView) findViewById2;
        View findViewById3 = activity.findViewById(R.id.btn_master_room_follows);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById<View>(R.id.btn_master_room_follows)");
        mBtnMasterRoomFollow = findViewById3;
        View findViewById4 = activity.findViewById(R.id.tv_send_message);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById<View>(R.id.tv_send_message)");
        mTvSendMessage = findViewById4;
    }

    @Override
    public void showGuide() {
        // Offsets read getMeasuredWidth, which stays 0 until a view is measured; the 300 ms delay
        // on the UI thread gives layout a chance to run first.
        mOperate.postDelayed(()-> showGuideSteps(this),300l);
    }

    private static final void showGuideSteps(MemberVoiceRoomGuide guide) {
        Intrinsics.checkNotNullParameter(guide, "this$0");


        // Example: if dip2px gives 660 for 220 dp and the operate icon is 120 px wide, the offset
        // is -(660 - 120) = -540; when the language value passes the areEqual check against "ar" it
        // becomes 0.
        int arMarginRight = -(DensityUtil.dp2px(guide.activity,Float.valueOf(220f)) - guide.mOperate.getMeasuredWidth());


        //处理多语言
        arMarginRight = Intrinsics.areEqual((Object) UserManager.getInstance().getSettings().getLanguage().getValue(), (Object) "ar") ? 0 : arMarginRight;

        c_2 step1 = new c_2.a_2()
            .a(new f_2(R.layout.layout_voiceroom_guide_member_step1, Gravity.TOP, Gravity.NO_GRAVITY, arMarginRight))
            .a((canvas, rectF) -> {
                drawApplyIcon(guide, canvas, rectF);
            })
            .a();


        // Multiplies before dividing, so a 120 px width gives 80; with dip2px(110) = 330 the value
        // is -(330 - 80) = -250. For "ar" this is kept, otherwise it becomes -(dip2px(105) +
        // dip2px(10)), e.g. -(315 + 30) = -345.
        int step2MarginBottom = -(DensityUtil.dp2px(guide.activity,110f) - guide.mOperate.getMeasuredWidth() * 2/3);

        step2MarginBottom = Intrinsics.areEqual((Object)UserManager.getInstance().getSettings().getLanguage().getValue(),(Object)"ar") ? step2MarginBottom :
            -(DensityUtil.dp2px(guide.activity,105f) + DensityUtil.dp2px(guide.activity,10f));


        c_2 step2 = new c_2.a_2()
            .a(new f_2(R.layout.layout_voiceroom_guide_member_step2, Gravity.TOP, Gravity.NO_GRAVITY, step2MarginBottom))
            .a((canvas, rectF) -> {
                drawSendGiftIcon(guide, canvas, rectF);
            })
            .a();



        // Offset centres on half the follow button's width: with dip2px(110) = 330 and a 100 px
        // button, -(330 - 50) = -280.
        int clickFollowMarginLeft = -(DensityUtil.dp2px(guide.activity,Float.valueOf(110f)) - guide.mBtnMasterRoomFollow.getMeasuredWidth() / 2);

        c_2 step3 = new c_2.a_2()
            .a(
                new f_2(
                    R.layout.layout_voiceroom_guide_member_step3,
                    Gravity.BOTTOM,
                    Gravity.NO_GRAVITY,
                    clickFollowMarginLeft
                )
            )
            .a((canvas, rectF) -> {
                drawFollowIcon(guide, canvas, rectF);
            })
            .a();

        // The last step has no drawing callback and a zero offset.
        c_2 step4 = new c_2.a_2()
            .a(new f_2(R.layout.layout_voiceroom_guide_member_step4, Gravity.TOP, Gravity.NO_GRAVITY, 0))
            .a();

        // Anchors are registered in step order: operate, gift, follow, then send-message. Only the
        // last uses ROUND_RECTANGLE, with a 21 dp value and 2; the rest use NONE.
        // onGuideStateChanged is attached as the state listener.
        com.app.hubert.guide.NewbieGuide
            .with((Activity) guide.activity)
            .setLabel("owner_voice_room_member_step")
            .alwaysShow(true)
            .addGuidePage(
                com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(guide.mOperate, com.app.hubert.guide.model.HighLight.Shape.NONE, 0,0,
                    step1
                )
            )
            .addGuidePage(
                com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(guide.mIvSendGift, com.app.hubert.guide.model.HighLight.Shape.NONE,
                    step2
                )
            )
            .addGuidePage(
                com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(guide.mBtnMasterRoomFollow,
                    com.app.hubert.guide.model.HighLight.Shape.NONE,0,0,
                    step3
                )
            )
            .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(guide.mTvSendMessage,
                    com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,
                    DensityUtil.dp2px(guide.activity,Float.valueOf(21f)),
                2,
                    step4
                )
            )
            .setOnPageChangedListener((state)-> onGuideStateChanged(guide,state))
            .build().show();
    }

    /**
     * Decodes the bitmap on every call and draws it unscaled with no Paint at the highlight rect's
     * top-left.
     */
    private static final void drawApplyIcon(MemberVoiceRoomGuide guide, Canvas canvas, RectF rectF) {
        Intrinsics.checkNotNullParameter(guide, "this$0");
        canvas.drawBitmap(BitmapFactory.decodeResource(guide.activity.getResources(), R.drawable.icon_vocieroom_apply_online), (float)rectF.left, (float)rectF.top, (Paint)null);
    }

    /**
     * Same drawing rule as drawApplyIcon, using the send-gift image.
     */
    private static final void drawSendGiftIcon(MemberVoiceRoomGuide guide, Canvas canvas, RectF rectF) {
        Intrinsics.checkNotNullParameter(guide, "this$0");
        canvas.drawBitmap(BitmapFactory.decodeResource(guide.activity.getResources(), R.drawable.icon_guide_voice_room_send_gift), (float)rectF.left, (float)rectF.top, (Paint)null);
    }

    /**
     * Same drawing rule, using the follow image.
     */
    private static final void drawFollowIcon(MemberVoiceRoomGuide guide, Canvas canvas, RectF rectF) {
        Intrinsics.checkNotNullParameter(guide, "this$0");
        canvas.drawBitmap(BitmapFactory.decodeResource(guide.activity.getResources(), R.drawable.follow_anchor_normal), (float)rectF.left, (float)rectF.top, (Paint)null);
    }

    /**
     * State 0 hides the operate icon, 1 restores it and hides the gift icon, and 2 restores the
     * gift icon. State 3 saves the flag, and any other value does nothing.
     */
    private static final void onGuideStateChanged(MemberVoiceRoomGuide guide, int state) {
        Intrinsics.checkNotNullParameter(guide, "this$0");
        switch(state) {
            case 0:
                guide.mOperate.setVisibility(View.INVISIBLE);
                break;
            case 1:
                guide.mOperate.setVisibility(View.VISIBLE);
                guide.mIvSendGift.setVisibility(View.INVISIBLE);
                break;
            case 2:
                guide.mIvSendGift.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Keyed by the current user id, so the flag is stored separately for each account
                // on the device.
                PreferenceStore.getInstance(guide.activity.getApplicationContext(), UserManager.getInstance().getUid()).putBoolean(StorageKey.START_VOICE_ROOM_MEMBER_GUIDE, true);
        }
    }
}
