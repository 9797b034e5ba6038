package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.base.viewmodel.IMViewModel;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.chatlive.voiceroom.viewmodel.IVoiceRoomViewModelWrapper;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\t\u00a8\u0006\n", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/KickedOutVoiceRoomLayout;", "Landroid/widget/FrameLayout;", "Lcom/quadario/chatlive/voiceroom/viewmodel/IVoiceRoomViewModelWrapper;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "libstream_release"}, xi = 48)
public final class KickedOutVoiceRoomLayout extends FrameLayout implements IVoiceRoomViewModelWrapper {
    public Map<Integer, View> viewCache = (Map<Integer, View>) new LinkedHashMap();

    // Fills in the default attrs and defStyleAttr for the bits set in defaultsMask
    public /* synthetic */ KickedOutVoiceRoomLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
  }
  
public KickedOutVoiceRoomLayout(Context context) {
    this(context, null, 0, 6, null);
  }

public KickedOutVoiceRoomLayout(final Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }
  
  public KickedOutVoiceRoomLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    setBackgroundColor(Color.parseColor("#e6000000"));
    inflate(context, R.layout.layout_kicked_out_voice_room, (ViewGroup)this);
    ((ImageView)findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            KickedOutVoiceRoomLayout.onCloseClick(context, it);
        }
      });
    getMVoiceRoomViewModel().getKickOutRoom().observe((LifecycleOwner)context, new Observer<VoiceRoomUserChangeModel>() {
        @Override
        public final void onChanged(VoiceRoomUserChangeModel model) {
            KickedOutVoiceRoomLayout.onKickedOut(KickedOutVoiceRoomLayout.this, model);
        }
      });
  }
  
  private static final void onCloseClick(Context context, View it) {
    Intrinsics.checkNotNullParameter(context, "$context");
    ((VoiceRoomActivity)context).finish();
  }
  
  private static final void onKickedOut(KickedOutVoiceRoomLayout layout, VoiceRoomUserChangeModel it) {
    Intrinsics.checkNotNullParameter(layout, "this$0");
    layout.setVisibility(View.VISIBLE);
  }

    @Override
    public VoiceRoomViewModel getVoiceRoomViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getVoiceRoomViewModel(this);
    }
      @Override 
    public VoiceRoomControlViewModel getControllerViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getControllerViewModel(this);
    }
      @Override 
    public IMViewModel getIMViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getIMViewModel(this);
    }
      @Override 
    public IMViewModel getMIMViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMIMViewModel(this);
    }
      @Override 
    public VoiceRoomControlViewModel getMVoiceRoomControlViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomControlViewModel(this);
    }
      @Override 
    public VoiceRoomViewModel getMVoiceRoomViewModel() {
      return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomViewModel(this);
    }

    public View findViewByIdCached(int param1Int) {
      Map<Integer, View> map = this.viewCache;
      View view = map.get(param1Int);
      if (view == null) {
        view = findViewById(param1Int);
        if (view == null) {
          view = null;
        } else {
          map.put(param1Int, view);
        }
      }
      return view;
    }
    
    public void clearCache() {
      this.viewCache.clear();
    }
}
