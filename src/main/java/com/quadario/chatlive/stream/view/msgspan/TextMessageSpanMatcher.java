/*
 * Renders a room's text message in the chat list: "nick: text", the sender's nick in the nick
 * colour.
 */
package com.quadario.chatlive.stream.view.msgspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomTextMessage;
import com.quadario.chatlive.stream.R;

/**
 * Builds the chat line as the sender's nick followed by ": ", coloured as one unit, and then adds
 * the message body after it when the message carries text.
 */
public final class TextMessageSpanMatcher implements IMessageSpanMatcher {

    @Override
    public void loadSpan(TextView textView, BaseRoomMessage message) {
        // A message with no sender or no nick still gets the coloured ": " prefix, with an empty
        // nick.
        String nick = message.from == null || message.from.nick == null ? "" : message.from.nick;
        SpannableStringBuilder text = new SpannableStringBuilder(nick).append(": ");
        // The span runs from 0 to the length before the body is appended, and it is exclusive at
        // both ends, so the body added later keeps the TextView's own colour.
        text.setSpan(new ForegroundColorSpan(textView.getContext().getColor(R.color.room_message_nick)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Any other message type shows only the coloured prefix.
        if (message instanceof RoomTextMessage) {
            text.append(((RoomTextMessage) message).content);
        }
        textView.setText(text);
    }
}
