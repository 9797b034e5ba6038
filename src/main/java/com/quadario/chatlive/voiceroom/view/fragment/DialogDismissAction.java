/*
 * Single callback a child calls to close its enclosing dialog.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

/**
 * 关闭外层dialog的动作
 */
public abstract interface DialogDismissAction {
    
    public abstract void dismissParent();
}
