/*
 * A request from a room's view to its screen: a type (1 = open the chat input) and its data.
 */
package com.quadario.chatlive.base.view.event;

public class ViewEvent {

    public final int type;
    public final String data;

    public ViewEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
