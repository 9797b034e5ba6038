package com.quadario.chatlive.voiceroom.view.layout;

import android.view.View;
import android.widget.ImageView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.libdd.EventTracker;

/**
 * Adapter for picking a voice room background; a click selects the item and passes it to {@code changeBg}.
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B2\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012#\u0010\u0005\u001a\u001f\u0012\u0015\u0012\u0013\u0018\u00010\u0002\u00a2\u0006\f\b\u0007\u0012\b\b\b\u0012\u0004\b\b(\t\u0012\u0004\u0012\u00020\n0\u0006\u00a2\u0006\u0002\u0010\u000bJ\u0018\u0010\u0012\u001a\u00020\n2\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0002H\u0014R.\u0010\u0005\u001a\u001f\u0012\u0015\u0012\u0013\u0018\u00010\u0002\u00a2\u0006\f\b\u0007\u0012\b\b\b\u0012\u0004\b\b(\t\u0012\u0004\u0012\u00020\n0\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001c\u0010\t\u001a\u0004\u0018\u00010\u0002X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0016", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/BgAdapter;", "Lcom/quadario/chatlive/voiceroom/view/layout/BaseAdapter;", "Lcom/quadario/chatlive/biz2/model/config/VoiceRoomBgModel$DataBean$ItemsBean;", "layoutResId", "", "changeBg", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "selectItem", "", "(ILkotlin/jvm/functions/Function1;)V", "getChangeBg", "()Lkotlin/jvm/functions/Function1;", "getSelectItem", "()Lcom/quadario/chatlive/biz2/model/config/VoiceRoomBgModel$DataBean$ItemsBean;", "setSelectItem", "(Lcom/quadario/chatlive/biz2/model/config/VoiceRoomBgModel$DataBean$ItemsBean;)V", "convert", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "libstream_release"}, xi = 48)
public final class BgAdapter extends BaseAdapter<VoiceRoomBgModel.DataBean.ItemsBean> {

    private final Function1<VoiceRoomBgModel.DataBean.ItemsBean, Unit> changeBg;

    private VoiceRoomBgModel.DataBean.ItemsBean selectItem;

    public final Function1<VoiceRoomBgModel.DataBean.ItemsBean, Unit> getChangeBg() {
        return this.changeBg;
    }

    public BgAdapter(int layoutResId, Function1<? super VoiceRoomBgModel.DataBean.ItemsBean, Unit> changeBg) {
        super(layoutResId);
        Intrinsics.checkNotNullParameter(changeBg, "changeBg");
        this.changeBg = (Function1<VoiceRoomBgModel.DataBean.ItemsBean, Unit>) changeBg;
    }

    public final void setSelectItem(VoiceRoomBgModel.DataBean.ItemsBean p0) {
        this.selectItem = p0;
    }

    public final VoiceRoomBgModel.DataBean.ItemsBean getSelectItem() {
        return this.selectItem;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VoiceRoomBgModel.DataBean.ItemsBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        final ImageView imageView = (ImageView) helper.getView(R.id.imageView);
        final ImageView selectBorder = (ImageView) helper.getView(R.id.selectBorder);
        final ImageView selectIcon = (ImageView) helper.getView(R.id.selectIcon);
        if (getSelectedPositions().contains(helper.getLayoutPosition())) {
            selectBorder.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectBorder.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
        }
        ImageLoader2.load(imageView, item.getImgurl());
        // A click makes this item the only selected one and hands it to changeBg
        imageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                selectItem = item;
                getSelectedPositions().clear();
                getSelectedPositions().add(Integer.valueOf(helper.getLayoutPosition()));
                notifyDataSetChanged();
                changeBg.invoke(selectItem);
                EventTracker.track("clickRoomBackground");
            }
        });
    }
}
