/*
 * Shows a dialog with a fixed grid of six sound effects for the voice room. Tapping one logs a
 * tracking event, asks the room's view model to play that effect's asset path, and closes the
 * dialog. The dialog framework inflates the layout named by getLayoutResId and then calls render.
 * render looks up the view model, keeps the dialog and connects the recycler view to the inner
 * adapter. The adapter's click handler reads the outer instance's view model and dialog fields, so
 * those fields must be set in render before any item can be clicked.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.app.Dialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomAmbientMusicModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.dialog.factory.DialogRender;
import com.quadario.libuikit.layout.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public final class VoiceRoomAmbientMusicDialogRender implements DialogRender {
    /**
     * Set once in the constructor. It is the context for string lookup, layout inflation and the
     * view model lookup.
     */
    private FragmentActivity mActivity;
    /**
     * Filled in render. The click handler checks it for null before use.
     */
    private VoiceRoomViewModel mVoiceRoomViewModel;
    /**
     * Assigned only in render, from the inflated root view, and it holds null until then. The
     * getter returns it without any check.
     */
    public RecyclerView mRecyclerView;
    /**
     * Kept so an item click can close the dialog that is showing the grid.
     */
    private Dialog mDialog;
    
    @Override
    public void onDialogCreate() {
        // Passes the lifecycle callback to DialogRender's default behaviour and adds nothing of
        // its own; the show and dismiss callbacks below do the same.
        DialogRender.DefaultImpls.onDialogCreate(this);
    }
    
    @Override
    public void onDialogShow() {
        DialogRender.DefaultImpls.onDialogShow(this);
    }
    
    @Override
    public void onDialogDismiss() {
        DialogRender.DefaultImpls.onDialogDismiss(this);
    }
    
    public VoiceRoomAmbientMusicDialogRender(@org.jetbrains.annotations.NotNull()
    FragmentActivity activity) {
        super();
        mActivity = activity;
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_voiceroom_ambient_music;
    }
    
    public final void setMRecyclerView(@org.jetbrains.annotations.NotNull()
    RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final RecyclerView getMRecyclerView() {
        return mRecyclerView;
    }
    
    @Override
    public void render(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState, @org.jetbrains.annotations.NotNull()
    android.view.View rootView, @org.jetbrains.annotations.NotNull()
    android.app.Dialog dialog) {
        // Looked up again on every render from the activity, so clicks go to the view model
        // obtained for that activity.
        mVoiceRoomViewModel = ViewModelUtils.getViewModel(mActivity, VoiceRoomViewModel.class);
        mDialog = dialog;
        setMRecyclerView((RecyclerView) rootView.findViewById(R.id.recyclerView));
        // Fixed three-column grid that does not scroll
        getMRecyclerView().setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The first argument must match the layout manager's span count of 3, or the spacing will
        // not line up with the columns.
        getMRecyclerView().addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        // The order of this list sets each item's position, and that position is what gets
        // tracked. Reordering the entries changes the effectType value reported for each effect.
        List<VoiceRoomAmbientMusicModel> list = new ArrayList<>();
        // Each entry holds a localized label, an icon resource and an asset path that is later
        // passed unchanged to playEffect.
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_ganga),
                R.drawable.icon_voice_room_ganga, "/assets/effect/ganga.mp3"));
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_guzhang),
                R.drawable.icon_voice_room_guzhang, "/assets/effect/guzhang.mp3"));
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_daxiao),
                R.drawable.icon_voice_room_daxiao, "/assets/effect/daxiao.mp3"));
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_jianxiao),
                R.drawable.icon_voice_room_jianxiao, "/assets/effect/jianxiao.mp3"));
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_qinwen),
                R.drawable.icon_voice_room_qinwen, "/assets/effect/qinwen.mp3"));
        list.add(new VoiceRoomAmbientMusicModel(mActivity.getString(R.string.voiceroom_voice_wuya),
                R.drawable.icon_voice_room_wuya, "/assets/effect/wuya.mp3"));
        // The adapter keeps this same list reference. No items are added later, so the count stays
        // at six.
        AmbientMusicAdapter adapter = new AmbientMusicAdapter(list);
        getMRecyclerView().setAdapter(adapter);
    }
    
    /**
     * An inner, non-static class, so its methods read the enclosing render's mActivity,
     * mVoiceRoomViewModel and mDialog directly.
     */
    public final class AmbientMusicAdapter extends RecyclerView.Adapter<com.quadario.chatlive.voiceroom.view.layout.VoiceRoomAmbientMusicDialogRender.AmbientMusicAdapter.MyViewHolder> {
        private java.util.List<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomAmbientMusicModel> mDatas;
        
        public AmbientMusicAdapter(@org.jetbrains.annotations.NotNull()
        java.util.List<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomAmbientMusicModel> datas) {
            super();
            mDatas = datas;
        }
        
        @java.lang.Override()
        public int getItemCount() {
            return mDatas.size();
        }
        
        public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
        com.quadario.chatlive.voiceroom.view.layout.VoiceRoomAmbientMusicDialogRender.AmbientMusicAdapter.MyViewHolder holder, int position) {
            // Final so the click lambda can capture this item's data.
            final VoiceRoomAmbientMusicModel itemData = mDatas.get(position);
            holder.getMTvType().setText(itemData.name);
            holder.getMIvType().setImageResource(itemData.resId);
            // A new listener is set on every bind, replacing the one left on a recycled holder, so
            // a click always acts on the item currently shown.
            holder.getMItemView().setOnClickListener(view -> {
                // The position starts at zero, so the value sent is one-based. For example,
                // tapping the third cell (position 2) sends "3".
                EventTracker.track("clickSoundEffcets", new Pair<String, String>("effectType", String.valueOf(position + 1)));
                VoiceRoomViewModel model = mVoiceRoomViewModel;
                // Copied into a local and checked for null, so a missing view model skips playback
                // while the click still closes the dialog.
                if (model != null) {
                    model.playEffect(itemData.path);
                }
                // The dialog is closed after playback is requested. Only one effect can be picked
                // each time the dialog opens.
                Dialog currentDialog = mDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
            });
        }
        
        @org.jetbrains.annotations.NotNull()
        public com.quadario.chatlive.voiceroom.view.layout.VoiceRoomAmbientMusicDialogRender.AmbientMusicAdapter.MyViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.ViewGroup parent, int viewType) {
            // Inflates with the parent so the item gets its layout params, but does not attach it,
            // because RecyclerView adds item views itself.
            View itemView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.layout_item_ambient_music, parent, false);
            return new MyViewHolder(itemView);
        }
        
        /**
         * Finds the item's child views once when the holder is created, so binding only updates
         * text, image and listener.
         */
        public final class MyViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            @org.jetbrains.annotations.NotNull()
            private android.view.View mItemView;
            @org.jetbrains.annotations.NotNull()
            private android.widget.ImageView mIvType;
            @org.jetbrains.annotations.NotNull()
            private android.widget.TextView mTvType;
            
            @org.jetbrains.annotations.NotNull()
            public final android.widget.ImageView getMIvType() {
                return mIvType;
            }
            
            public final void setMIvType(@org.jetbrains.annotations.NotNull()
            android.widget.ImageView mIvType) {
                this.mIvType = mIvType;
            }
            
            @org.jetbrains.annotations.NotNull()
            public final android.widget.TextView getMTvType() {
                return mTvType;
            }
            
            public final void setMTvType(@org.jetbrains.annotations.NotNull()
            android.widget.TextView mTvType) {
                this.mTvType = mTvType;
            }
            
            @org.jetbrains.annotations.NotNull()
            public final android.view.View getMItemView() {
                return mItemView;
            }
            
            public final void setMItemView(@org.jetbrains.annotations.NotNull()
            android.view.View mItemView) {
                this.mItemView = mItemView;
            }
            
            public MyViewHolder(@org.jetbrains.annotations.NotNull()
            android.view.View itemView) {
                super(itemView);
                mItemView = itemView;
                // The ids iv_type and tv_name must exist in layout_item_ambient_music. Otherwise
                // these fields are null and binding throws when it sets the image or text.
                mIvType = (android.widget.ImageView) itemView.findViewById(R.id.iv_type);
                mTvType = (android.widget.TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
