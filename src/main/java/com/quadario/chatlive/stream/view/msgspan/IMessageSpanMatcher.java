package com.quadario.chatlive.stream.view.msgspan;

import android.widget.TextView;

import kotlin.Metadata;

import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/quadario/chatlive/stream/view/msgspan/IMessageSpanMatcher;", "", "loadSpan", "", "textView", "Landroid/widget/TextView;", "message", "Lcom/quadario/chatlive/biz2/model/im/BaseRoomMessage;", "libstream_release"}, xi = 48)
public interface IMessageSpanMatcher {
    void loadSpan(TextView textView, BaseRoomMessage baseRoomMessage);
}
