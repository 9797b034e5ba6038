package com.quadario.chatlive.voiceroom.view.layout;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.stream.R;
import com.quadario.libdd.EventTracker;

import org.jetbrains.anko.ae;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0002H\u0014R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0002X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u0010", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/TagAdapter;", "Lcom/quadario/chatlive/voiceroom/view/layout/BaseAdapter;", "Lcom/quadario/chatlive/biz2/model/config/ClientConfModel$VoiceTagBean$ItemsBean;", "layoutResId", "", "(I)V", "selectItem", "getSelectItem", "()Lcom/quadario/chatlive/biz2/model/config/ClientConfModel$VoiceTagBean$ItemsBean;", "setSelectItem", "(Lcom/quadario/chatlive/biz2/model/config/ClientConfModel$VoiceTagBean$ItemsBean;)V", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "libstream_release"}, xi = 48)
public final class TagAdapter extends BaseAdapter<ClientConfModel.VoiceTagBean.ItemsBean> {

    private ClientConfModel.VoiceTagBean.ItemsBean selectItem;

    public TagAdapter(int layoutResId) {
        super(layoutResId);
    }

    public final void setSelectItem(ClientConfModel.VoiceTagBean.ItemsBean p0) {
        this.selectItem = p0;
    }

    public final ClientConfModel.VoiceTagBean.ItemsBean getSelectItem() {
        return this.selectItem;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClientConfModel.VoiceTagBean.ItemsBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        final TextView textView = (TextView) helper.getView(R.id.text);
        if (getSelectedPositions().contains(helper.getLayoutPosition())) {
            textView.setBackgroundResource(R.drawable.bg_voice_room_tag_select);
            Intrinsics.checkNotNullExpressionValue(textView, "text");
            ae.d(textView, R.color.c_voice_room_tag_select);
        } else {
            textView.setBackgroundResource(R.drawable.bg_voice_room_tag);
            Intrinsics.checkNotNullExpressionValue(textView, "text");
            ae.d(textView, R.color.c_voice_room_tag_normal);
        }
        // The tag name is shown in the current language
        textView.setText((CharSequence) item.getName().getText((String) UserManager.getInstance().getSettings().getLanguage().getValue()));
        textView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                selectItem = item;
                getSelectedPositions().clear();
                getSelectedPositions().add(Integer.valueOf(helper.getLayoutPosition()));
                notifyDataSetChanged();
                EventTracker.track("clickRoomLabel");
            }
        });
    }
}
