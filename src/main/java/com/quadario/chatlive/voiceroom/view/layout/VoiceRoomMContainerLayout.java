package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.chatlive.base.viewmodel.IMViewModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomMAdapter;
import com.quadario.chatlive.voiceroom.view.fragment.OwnerVoiceRoomInviteFragment;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment;
import com.quadario.chatlive.voiceroom.viewmodel.IVoiceRoomViewModelWrapper;
import com.quadario.chatlive.voiceroom.viewmodel.IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * M麦容器
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00192\u00020\u00012\u00020\u0002:\u0001\u0019B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0017\u001a\u00020\u0018H\u0002R \u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006\u001a",
        d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/VoiceRoomMContainerLayout;",
                "Landroid/widget/FrameLayout;", "Lcom/quadario/chatlive/voiceroom/viewmodel/IVoiceRoomViewModelWrapper;", "context", "Landroid/content/Context;",
                "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "datas", "", "Lcom/quadario/chatlive/biz2/model/voiceroom/VoiceRoomMBean;", "getDatas", "()Ljava/util/List;", "setDatas", "(Ljava/util/List;)V",
                "mAdapter", "Lcom/quadario/chatlive/voiceroom/view/adapter/VoiceRoomMAdapter;", "getMAdapter", "()Lcom/quadario/chatlive/voiceroom/view/adapter/VoiceRoomMAdapter;", "setMAdapter", "(Lcom/quadario/chatlive/voiceroom/view/adapter/VoiceRoomMAdapter;)V",
                "initData", "", "Companion", "libstream_release"}, xi = 48)
public final class VoiceRoomMContainerLayout extends FrameLayout implements IVoiceRoomViewModelWrapper {
    public static final int BEAN_COUNT = 8;
    public static final Companion companion = new VoiceRoomMContainerLayout.Companion(null);
    // 已查找过的子View缓存
    public Map<Integer, View> findViewCache = (Map) (new LinkedHashMap());
    private List<VoiceRoomMBean> datas;
    private VoiceRoomMAdapter mAdapter;

    @Override
    public VoiceRoomViewModel getVoiceRoomViewModel() {
        return ViewModelWrapperDefaults.getVoiceRoomViewModel(this);
    }

    @Override
    public VoiceRoomControlViewModel getControllerViewModel() {
        return ViewModelWrapperDefaults.getControllerViewModel(this);
    }

    @Override
    public IMViewModel getIMViewModel() {
        return ViewModelWrapperDefaults.getIMViewModel(this);
    }

    @Override
    public IMViewModel getMIMViewModel() {
        return ViewModelWrapperDefaults.getMIMViewModel(this);
    }

    @Override
    public VoiceRoomControlViewModel getMVoiceRoomControlViewModel() {
        return ViewModelWrapperDefaults.getMVoiceRoomControlViewModel(this);
    }

    @Override
    public VoiceRoomViewModel getMVoiceRoomViewModel() {
        return ViewModelWrapperDefaults.getMVoiceRoomViewModel(this);
    }


    public VoiceRoomMContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.datas = (List) (new ArrayList());
        View.inflate(context, R.layout.layout_voiceroom_m_container, (ViewGroup) this);
        final RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        final Context ctx = this.getContext();
        byte spanCount = 4;
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager(ctx, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }));
        this.mAdapter = new VoiceRoomMAdapter();
        ((RecyclerView) this.findCachedView(R.id.recyclerView)).setAdapter((RecyclerView.Adapter) this.mAdapter);
        initBeans();
        final VoiceRoomMContainerLayout vrmLayout = this;
        this.mAdapter.setOnItemClickListener((adapter, view, position) -> onSeatClicked(vrmLayout, vrmLayout.mAdapter.getData().get(position)));
        this.getMVoiceRoomViewModel().getLiveUsers().observe((LifecycleOwner) context, (Observer<VoiceRoomMBean[]>) (voiceRoomMBeans) -> {
            updateBeans(vrmLayout, voiceRoomMBeans);
        });

        this.getMVoiceRoomViewModel().getSpeaking().observe((LifecycleOwner) context, (Observer<VoiceRoomMBean>) (voiceRoomMBean) -> {
            notifyBeanChanged(vrmLayout, voiceRoomMBean);
        });
    }

    public List<VoiceRoomMBean> getDatas() {
        return this.datas;
    }

    public void setDatas(List<VoiceRoomMBean> datas) {
        this.datas = datas;
    }

    public VoiceRoomMAdapter getMAdapter() {
        return this.mAdapter;
    }

    public void setMAdapter(VoiceRoomMAdapter adapter) {
        this.mAdapter = adapter;
    }

    private static final void updateBeans(VoiceRoomMContainerLayout layout, VoiceRoomMBean[] beans) {
        VoiceRoomMAdapter adapter = layout.mAdapter;
        adapter.a(ArraysKt.toList(beans));
    }

    /**
     * A seated user opens their card; the owner's tap on a free, open seat opens the sheet that
     * invites a room member onto that seat.
     */
    private static void onSeatClicked(VoiceRoomMContainerLayout layout, VoiceRoomMBean bean) {
        VoiceRoomViewModel viewModel = layout.getMVoiceRoomViewModel();
        if (bean.isLegal()) {
            new ActionDialog.ActionDialogBuilder(layout.getContext()).show(viewModel.getHostId(), bean.uid, "seat");
        } else if (viewModel.isHost() && bean.lock == 0) {
            new VoiceRoomShellDialogFragment.Builder()
                    .setTitle(layout.getContext().getString(R.string.invite_onto_seat, bean.sort), VoiceRoomShellDialogFragment.TITLE_SHOWN)
                    .setContentFragment(OwnerVoiceRoomInviteFragment.newInstance(bean.sort))
                    .build()
                    .show(((FragmentActivity) layout.getContext()).getSupportFragmentManager(), OwnerVoiceRoomInviteFragment.class.getName());
        }
    }

    private static final void notifyBeanChanged(VoiceRoomMContainerLayout layout, VoiceRoomMBean bean) {
        layout.mAdapter.notifyItemChanged(bean.sort - 1, "animation");
    }

    private final void initBeans() {
        byte index = 0;

        for (int count = 8; index < count; ++index) {
            VoiceRoomMBean bean = new VoiceRoomMBean();
            bean.sort = index + 1;
            this.datas.add(bean);
        }
        this.mAdapter.a(this.datas);
    }

    // 按mask位使用默认参数
    public VoiceRoomMContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VoiceRoomMContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public VoiceRoomMContainerLayout(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }


    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.findViewCache;
        View view = cache.get(viewId);
        View result = view;
        if (view == null) {
            view = this.findViewById(viewId);
            if (view != null) {
                result = view;
                cache.put(viewId, view);
            } else {
                result = null;
            }
        }

        return result;
    }

    public void clearViewCache() {
        this.findViewCache.clear();
    }



    @Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005",
            d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/VoiceRoomMContainerLayout$Companion;", "",
                    "()V", "M_NUM", "", "libstream_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
