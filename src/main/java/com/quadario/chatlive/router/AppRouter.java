/*
 * Opens the app's screens from anywhere: each method builds the screen's intent with the extras it
 * reads and starts it from the application context.
 */
package com.quadario.chatlive.router;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.view.activity.WebActivity;
import com.quadario.chatlive.libcenter.myaccount.view.activity.FirstRechargeBagDialog;
import com.quadario.chatlive.libcenter.myaccount.view.activity.GoldToBuyDialog;
import com.quadario.chatlive.libcenter.myaccount.view.activity.MyAccountActivity;
import com.quadario.chatlive.libcenter.vip.view.VipActivity;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity;
import com.quadario.chatlive.share.ShareToChatActivity;
import com.quadario.chatlive.stream.view.activity.StreamActivity;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.libvideo.player.VideoPlayActivity;
import com.quadario.main.live.view.activity.MultiRoomListActivity;
import com.quadario.main.user.view.activity.PersonalCenterActivity;
import com.quadario.main.report.view.ReportUserActivity;

public final class AppRouter {

    private AppRouter() {
    }

    /** Opens the voice room of the given host; fromSource tells where the user came from. */
    public static void toVoiceRoom(String hostId, String fromSource) {
        Context context = UserManager.getInstance().getContext();
        start(new Intent(context, VoiceRoomActivity.class)
                .putExtra("hostId", hostId)
                .putExtra("fromSource", fromSource));
    }

    /** Opens the signed-in user's own room, just started on the server, as its host. */
    public static void toMyVoiceRoom(StartVoiceRoomModel.DataBean startData) {
        start(new Intent(UserManager.getInstance().getContext(), VoiceRoomActivity.class)
                .putExtra("hostId", UserManager.getInstance().getUid())
                .putExtra("startVoiceRoomData", startData)
                .putExtra("fromSource", "profile"));
    }

    /** Opens the signed-in user's own live room as its host. */
    public static void toMyLiveRoom() {
        start(new Intent(UserManager.getInstance().getContext(), StreamActivity.class)
                .putExtra("hostId", UserManager.getInstance().getUid()));
    }

    /** Opens the video page playing the short video at this url. */
    public static void toShortVideo(String video) {
        playVideo(video);
    }

    /** Opens the video page playing the video at this url. */
    public static void playVideo(String video) {
        start(new Intent(UserManager.getInstance().getContext(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.EXTRA_URL, video));
    }

    /** Opens the personal centre of the user: their videos. */
    public static void openPersonalCenter(String uid) {
        start(new Intent(UserManager.getInstance().getContext(), PersonalCenterActivity.class)
                .putExtra(PersonalCenterActivity.EXTRA_UID, uid));
    }

    /** Opens the list of the rooms where several users are on the seats. */
    public static void openMultiList() {
        start(new Intent(UserManager.getInstance().getContext(), MultiRoomListActivity.class));
    }

    /** Opens the chat page with a voice room's link to share: the room's channel and the link. */
    public static void shareToChat(String channelId, String url) {
        start(new Intent(UserManager.getInstance().getContext(), ShareToChatActivity.class)
                .putExtra(ShareToChatActivity.EXTRA_CHANNEL_ID, channelId)
                .putExtra(ShareToChatActivity.EXTRA_URL, url));
    }

    /**
     * Opens the chat page with a user (uid, nick, avatar, gender, ml 1 for a host); the plain page
     * shows whom the chat is with and takes only the uid and nick.
     */
    public static void startChat(String uid, String nick, String avatar, String gender, int ml, boolean fromInvitation) {
        start(new Intent(UserManager.getInstance().getContext(), ShareToChatActivity.class)
                .putExtra(ShareToChatActivity.EXTRA_UID, uid)
                .putExtra(ShareToChatActivity.EXTRA_NICK, nick));
    }

    /** Opens the report screen on reportId: type "0" reports a user, others a piece of content. */
    public static void openReport(String reportId, String type) {
        start(new Intent(UserManager.getInstance().getContext(), ReportUserActivity.class)
                .putExtra(ReportUserActivity.EXTRA_REPORT_ID, reportId)
                .putExtra(ReportUserActivity.EXTRA_TYPE, type));
    }

    /** Opens the account page: the coin balance, the pay methods and the first-recharge offer. */
    public static void openRechargePage(String fromSource) {
        start(new Intent(UserManager.getInstance().getContext(), MyAccountActivity.class)
                .putExtra("fromSource", fromSource));
    }

    /** Opens the sheet of Google coin tiers; type tells what the coins are wanted for. */
    public static void openCoinPurchasePage(int type, String fromSource) {
        start(new Intent(UserManager.getInstance().getContext(), GoldToBuyDialog.class)
                .putExtra("type", type)
                .putExtra("fromSource", fromSource));
    }

    /** Opens the first-recharge offer of the goods the server offers. */
    public static void openFirstRechargeBag(String goodsId, String fromSource) {
        start(new Intent(UserManager.getInstance().getContext(), FirstRechargeBagDialog.class)
                .putExtra("goods_id", goodsId)
                .putExtra("fromSource", fromSource));
    }

    /** Opens the membership (VIP) page on the grade card at index. */
    public static void openMembershipPage(int index, String fromSource) {
        start(new Intent(UserManager.getInstance().getContext(), VipActivity.class)
                .putExtra("index", index)
                .putExtra("fromSource", fromSource));
    }

    /** The live room's route; LiveRoomActivity is registered under it at start. */
    public static final String LIVE_ROOM_PATH = "/both_live_steam/live_room_activity";

    /**
     * Opens the live room of the given host through ARouter, so that its interceptors may stop it
     * (a running call); cover is the room's cover picture when the caller has it.
     */
    public static void openLiveRoom(String hostId, String cover, String fromSource) {
        ARouter.getInstance().build(LIVE_ROOM_PATH)
                .withString("hostId", hostId)
                .withString("cover", cover)
                .withString("fromSource", fromSource)
                .navigation(UserManager.getInstance().getContext());
    }

    /**
     * Opens the call page of the call with a user (uid, nick, icon, gender, whether a host);
     * resume tells that it reopens an ongoing call (from the float window); source where the call
     * was started; video the user's intro video. The call itself is CallManager's.
     */
    public static void openCallPage(String uid, String nick, String icon, String gender, boolean ml,
                                    boolean resume, String source, String video) {
        start(callPage(uid, nick, icon, gender, ml, resume, video).putExtra("fromSource", source));
    }

    /** Opens the call page as openCallPage does, of a call with freeTime free seconds and price coins a minute. */
    public static void openCallPageWithFreeTime(String uid, String nick, String icon, String gender, boolean ml,
                                                int freeTime, int price, boolean resume, String video) {
        start(callPage(uid, nick, icon, gender, ml, resume, video)
                .putExtra(BaseVideoCallActivity.EXTRA_FREE_TIME, freeTime)
                .putExtra(BaseVideoCallActivity.EXTRA_PRICE, price));
    }

    private static Intent callPage(String uid, String nick, String icon, String gender, boolean ml,
                                   boolean resume, String video) {
        return new Intent(UserManager.getInstance().getContext(), BaseVideoCallActivity.class)
                .putExtra(BaseVideoCallActivity.EXTRA_UID, uid)
                .putExtra(BaseVideoCallActivity.EXTRA_NICK, nick)
                .putExtra(BaseVideoCallActivity.EXTRA_ICON, icon)
                .putExtra(BaseVideoCallActivity.EXTRA_GENDER, gender)
                .putExtra(BaseVideoCallActivity.EXTRA_ML, ml)
                .putExtra(BaseVideoCallActivity.EXTRA_RESUME, resume)
                .putExtra(BaseVideoCallActivity.EXTRA_VIDEO, video)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** Opens the web page at url; fullScreen shows it without the status bar. */
    public static void navigate(String url, boolean fullScreen) {
        start(new Intent(UserManager.getInstance().getContext(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_FULL_SCREEN, fullScreen));
    }

    private static void start(Intent intent) {
        UserManager.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
