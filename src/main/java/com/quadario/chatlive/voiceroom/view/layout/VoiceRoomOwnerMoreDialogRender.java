/*
 * Builds the room owner's extra-tools dialog and sends each tool tap to a titled shell dialog
 * fragment. render looks up the invite, setting and blacklist views in the inflated layout and
 * stores them along with the dialog. It also registers this object as their click listener.
 * onClick compares the tapped view's id with each stored view, shows the matching content fragment
 * on the activity's support fragment manager, and then closes this dialog. render must run before
 * any click, because onClick reads the views that render stores.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomBlackListFragment;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomChangeBackgroundFragment;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomInviteMemberToRoomParentFragment;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.dialog.factory.DialogRender;

/**
 *  房主工具栏更多按钮布局
 */
public final class VoiceRoomOwnerMoreDialogRender implements View.OnClickListener, DialogRender {
    public View        mLLToolInvite;    // 邀请
    public View        mLLToolSetting;   // 设置
    public View        mLLToolBlackList; // 管理黑名单
    private Dialog      mDialog;
    /**
     * Supplies the string resources for the titles and the support fragment manager that each
     * shell dialog is shown on.
     */
    private FragmentActivity mActivity;

    public VoiceRoomOwnerMoreDialogRender(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * The three lifecycle callbacks only forward to the interface's DefaultImpls, so this render
     * adds no behaviour of its own on create, show or dismiss.
     */
    @Override
    public void onDialogCreate() {
        DialogRender.DefaultImpls.onDialogCreate(this);
    }

    @Override
    public void onDialogShow() {
        DialogRender.DefaultImpls.onDialogShow(this);
    }

    @Override
    public void onDialogDismiss() {
        DialogRender.DefaultImpls.onDialogDismiss(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_voiceroom_owner_tools;
    }

    public final void setMLLToolInvite(View view) {
        mLLToolInvite = view;
    }

    public final View getMLLToolInvite() {
        return mLLToolInvite;
    }

    public final void setMLLToolSetting(View view) {
        mLLToolSetting = view;
    }

    public final View getMLLToolSetting() {
        return mLLToolSetting;
    }

    public final void setMLLToolBlackList(View view) {
        mLLToolBlackList = view;
    }

    public final View getMLLToolBlackList() {
        return mLLToolBlackList;
    }

    /**
     * Precondition: the root view must contain all three ids; if one is missing, its field stays
     * null and the matching setOnClickListener call below throws NullPointerException.
     */
    @Override
    public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        mDialog = dialog;
        View findViewById = rootView.findViewById(R.id.ll_tool_invite);
        setMLLToolInvite(findViewById);
        View findViewById2 = rootView.findViewById(R.id.ll_tool_setting);
        setMLLToolSetting(findViewById2);
        View findViewById3 = rootView.findViewById(R.id.ll_tool_blacklist);
        setMLLToolBlackList(findViewById3);
        getMLLToolInvite().setOnClickListener(this);
        getMLLToolBlackList().setOnClickListener(this);
        getMLLToolSetting().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching is by view id, so the three views need distinct ids, and the first branch whose
        // id is equal wins.
        if (v.getId() == getMLLToolInvite().getId()) {
            // Only the invite and background branches record a tracking event; the blacklist
            // branch sends none.
            EventTracker.track("clickGroupRoomInvite", new Pair<String, String>("fromSource", "1"));
            com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder builder = new com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder();
            String string = mActivity.getString(R.string.invite_other_into_room);
            // The transaction tag is the canonical name of the Companion object's class (ending in
            // .Companion), not of the fragment class, so any lookup by tag must use the same
            // expression.
            builder.setTitle(string, 1).setContentFragment(VoiceRoomInviteMemberToRoomParentFragment.Companion.newInstance()).build().show(mActivity.getSupportFragmentManager(), VoiceRoomInviteMemberToRoomParentFragment.Companion.getClass().getCanonicalName());
        } else if (v.getId() == getMLLToolSetting().getId()) {
            EventTracker.track("clickRoomBGoption");
            com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder builder2 = new com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder();
            String string2 = mActivity.getString(R.string.room_background);
            builder2.setTitle(string2, 1).setContentFragment(VoiceRoomChangeBackgroundFragment.Companion.newInstance()).build().show(mActivity.getSupportFragmentManager(), VoiceRoomChangeBackgroundFragment.Companion.getClass().getCanonicalName());
        } else if (v.getId() == getMLLToolBlackList().getId()) {
            com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder builder3 = new com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment.Builder();
            String string3 = mActivity.getString(R.string.center_blacklist);
            builder3.setTitle(string3, 1).setContentFragment(VoiceRoomBlackListFragment.Companion.newInstance()).build().show(mActivity.getSupportFragmentManager(), VoiceRoomBlackListFragment.Companion.getClass().getCanonicalName());
        }
        // Runs after every click, even one that matches no branch, so the tools dialog always
        // closes; mDialog is null only if render was given no dialog.
        Dialog dialog = mDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
