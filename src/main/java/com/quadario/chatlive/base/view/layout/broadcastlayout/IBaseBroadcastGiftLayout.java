/*
 * What a broadcast banner does for the screen that shows it: marks its text selected (so a long
 * text scrolls) and releases itself, clearing its content and leaving its container.
 */
package com.quadario.chatlive.base.view.layout.broadcastlayout;

public interface IBaseBroadcastGiftLayout {

    void setTextSelected(boolean selected);

    void release();
}
