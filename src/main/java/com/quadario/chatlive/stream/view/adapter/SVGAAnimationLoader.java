package com.quadario.chatlive.stream.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.stream.R;
import com.quadario.libgift.svga.SimpleSVGACallback;
import com.quadario.libgift.svga.SvgaLoader;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\b\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u000b\u001a\u00020\b2\b\u0010\f\u001a\u0004\u0018\u00010\bH\u0002J(\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0007J\u0010\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\u0018\u0010\u0018\u001a\u00020\u000e2\u0010\u0010\u0019\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\u0016\u0018\u00010\u001aJ \u0010\u001b\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u001cH\u0002R\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\bX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u001d", d2 = {"Lcom/quadario/chatlive/stream/view/adapter/SVGAAnimationLoader;", "", "()V", "svgaShowHashCode", "", "", "", "tag", "", "getTag", "()Ljava/lang/String;", "findSvgaName", "gameId", "renderGameAnim", "", "svgaImageView", "Lcom/opensource/svgaplayer/SVGAImageView;", "imageView", "Landroid/widget/ImageView;", "nickTv", "Landroid/widget/TextView;", "item", "Lcom/quadario/chatlive/biz2/model/im/BaseRoomMessage;", "setHasShowAnimation", "setNewData", "data", "", "setTheEndImage", "Lcom/quadario/chatlive/biz2/model/im/RoomGameMessage;", "libstream_release"}, xi = 48)
public final class SVGAAnimationLoader {
    private final Map<Integer, Boolean> svgaShowHashCode = new LinkedHashMap<>();
    private final String tag = "SVGAAnimationLoader";

    public final String getTag() {
        return this.tag;
    }

    public final void renderGameAnim(SVGAImageView svgaImageView, ImageView imageView, TextView nickTv, BaseRoomMessage item) {
        Intrinsics.checkNotNullParameter(svgaImageView, "svgaImageView");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(nickTv, "nickTv");
        Intrinsics.checkNotNullParameter(item, "item");
        Boolean bool = null;
        RoomGameMessage message = item instanceof RoomGameMessage ? (RoomGameMessage) item : null;
        if (message != null) {
            Object tag = svgaImageView.getTag(R.id.svag_need_load);
            if (!(tag instanceof Boolean)) {
                tag = null;
            }
            Boolean bool2 = (Boolean) tag;
            boolean needLoad = false;
            if (bool2 != null) {
                needLoad = bool2.booleanValue();
            }
            Boolean bool3 = this.svgaShowHashCode.get(Integer.valueOf(item.hashCode()));
            if (bool3 != null) {
                bool = bool3;
            }
            boolean hasShown = false;
            if (bool != null) {
                hasShown = bool.booleanValue();
            }
            BaseRoomMessage.FromBean fromBean = message.from;
            String senderNick = "";
            if (fromBean != null) {
                String nick = fromBean.nick;
                if (nick != null) {
                    senderNick = nick;
                }
            }
            nickTv.setText((CharSequence) Intrinsics.stringPlus(senderNick, (Object) "："));
            // Already bound or already played: only show the final image once the animation is over.
            if ((svgaImageView.getTag() != null && item.hashCode() == svgaImageView.getTag().hashCode()) || hasShown) {
                if (!svgaImageView.isAnimating() && !needLoad) {
                    AppLogger.log(this.tag, Intrinsics.stringPlus("load end image isAnim: ", Boolean.valueOf(svgaImageView.isAnimating())), new Object[0]);
                    setTheEndImage(svgaImageView, imageView, (RoomGameMessage) item);
                }
                return;
            }
            AppLogger.log(this.tag, "load svga file", new Object[0]);
            svgaImageView.setTag(Integer.valueOf(item.hashCode()));
            svgaImageView.setTag(R.id.svag_need_load, true);
            svgaImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            setHasShowAnimation(item);
            SvgaLoader.clear(svgaImageView);
            this.svgaShowHashCode.put(Integer.valueOf(item.hashCode()), true);
            svgaImageView.setCallback(new SimpleSVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {
                    super.onStep(frame, percentage);
                    svgaImageView.setTag(R.id.svag_need_load, false);
                }

                @Override
                public void onFinished() {
                    setTheEndImage(svgaImageView, imageView, (RoomGameMessage) item);
                }
            });
            Context context = svgaImageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "svgaImageView.context");
            SvgaLoader.with(context).load(findSvgaName(message.gameId)).loops(3).into(svgaImageView);
        }
    }

    private final String findSvgaName(String gameId) {
        if (Intrinsics.areEqual((Object) gameId, (Object) RoomGameMessage.GAME_TYPE_CAIQUAN)) {
            return "finger.svga";
        }
        return Intrinsics.areEqual((Object) gameId, (Object) RoomGameMessage.GAME_TYPE_SHAIZI) ? "sezi.svga" : "";
    }

    private final void setHasShowAnimation(BaseRoomMessage item) {
    }

    // Forgets the played state of messages that are no longer in the list.
    public final void setNewData(List<? extends BaseRoomMessage> data) {
        Iterator<Map.Entry<Integer, Boolean>> iterator = this.svgaShowHashCode.entrySet().iterator();
        while (iterator.hasNext()) {
            BaseRoomMessage baseRoomMessage;
            Map.Entry<Integer, Boolean> entry = iterator.next();
            if (data != null) {
                Iterator<? extends BaseRoomMessage> it = data.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        baseRoomMessage = null;
                        break;
                    }
                    BaseRoomMessage element = it.next();
                    boolean matches = true;
                    if ((element == null ? 0 : element.hashCode()) != entry.getKey().intValue()) {
                        matches = false;
                    }
                    if (matches) {
                        baseRoomMessage = element;
                        break;
                    }
                }
            } else {
                baseRoomMessage = null;
            }
            if (baseRoomMessage == null) {
                iterator.remove();
            }
        }
    }

    private final void setTheEndImage(SVGAImageView svgaImageView, ImageView imageView, RoomGameMessage item) {
        AppLogger.log(this.tag, "setTheEndImage", new Object[0]);
        svgaImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        int resId = 0;
        String gameId = item.gameId;
        if (Intrinsics.areEqual((Object) gameId, (Object) RoomGameMessage.GAME_TYPE_CAIQUAN)) {
            String value = item.value;
            if (value != null) {
                switch (value) {
                    case "1":
                        resId = R.drawable.shitou;
                        break;
                    case "2":
                        resId = R.drawable.jiandao;
                        break;
                    case "3":
                        resId = R.drawable.bu;
                        break;
                }
            }
        } else if (Intrinsics.areEqual((Object) gameId, (Object) RoomGameMessage.GAME_TYPE_SHAIZI) && item.value != null) {
            switch (item.value) {
                case "1":
                    resId = R.drawable.dice_1;
                    break;
                case "2":
                    resId = R.drawable.dice_2;
                    break;
                case "3":
                    resId = R.drawable.dice_3;
                    break;
                case "4":
                    resId = R.drawable.dice_4;
                    break;
                case "5":
                    resId = R.drawable.dice_5;
                    break;
                case "6":
                    resId = R.drawable.dice_6;
                    break;
            }
        }
        imageView.setImageResource(resId);
    }
}
