/*
 * Lets a child fragment receive a DialogDismissAction that closes the outer dialog.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

/**
 * 可由外层dialog注入关闭动作的子fragment
 */
public abstract interface ChildFragmentDismissTrigger {
    
    public abstract void setChildFragmentTriggerDialogDismiss(com.quadario.chatlive.voiceroom.view.fragment.DialogDismissAction l);
}
