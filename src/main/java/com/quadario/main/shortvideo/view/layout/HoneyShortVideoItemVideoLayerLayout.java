/*
 * The video of one feed page. While its page is the one bound, it plays the video in the shared
 * player and hides the cover; a paused player shows the pause sign. It hears the pager through a
 * callback of its own in the feed's composite callback, and a page bound after its selection (the
 * pager binds rows late) takes the player at once.
 */
package com.quadario.main.shortvideo.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.libvideo.player.VideoPlayerListener;
import com.quadario.main.R;
import com.quadario.main.shortvideo.CompositeOnPageChangeCallback;
import com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback;
import com.quadario.main.shortvideo.view.fragment.HoneyShortVideoFragment;
import com.quadario.main.shortvideo.viewmodel.HoneyShortVideoViewModel;
import com.quadario.main.user.PersonalVideoPlayer;

/**
 * Listens to the shared PersonalVideoPlayer only while bound is true. attach and detach are the
 * only places that flip that flag, so each addListener is followed by at most one removeListener.
 */
public class HoneyShortVideoItemVideoLayerLayout extends FrameLayout implements VideoPlayerListener {

    private HoneyShortVideoModel.DataBean.ItemsBean item;
    private BaseViewHolder holder;
    /**
     * True while this layout is registered as a listener of the shared player. It keeps
     * addListener and removeListener paired.
     */
    private boolean bound;

    /**
     * Positions are compared with the holder's binding position at call time, so a recycled row
     * answers for the item it shows now. bindPlayer for any other page detaches this one, so only
     * the bound page hides its cover.
     */
    private final ShortVideoOnPageChangeCallback pageCallback = new ShortVideoOnPageChangeCallback() {
        @Override
        public void bindPlayer(int position) {
            if (position == holder.getBindingAdapterPosition()) {
                attach();
            } else {
                detach();
            }
        }

        @Override
        public void unBindPlayer(int position) {
            if (position == holder.getBindingAdapterPosition()) {
                detach();
            }
        }
    };

    public HoneyShortVideoItemVideoLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Fragment fragment, HoneyShortVideoViewModel viewModel, BaseViewHolder holder,
                         HoneyShortVideoModel.DataBean.ItemsBean item, CompositeOnPageChangeCallback callback) {
        // Runs first so a recycled row stops listening for its previous item before it takes the
        // new one.
        detach();
        this.item = item;
        this.holder = holder;
        ImageLoader2.load(cover(), item.cover);
        // Removing under the same hashCode key before adding keeps one entry per layout, however
        // often the row rebinds.
        callback.removeOnPageChangeCallback(hashCode());
        callback.addOnPageChangeCallback(hashCode(), pageCallback);
        if (fragment instanceof HoneyShortVideoFragment) {
            HoneyShortVideoFragment feed = (HoneyShortVideoFragment) fragment;
            // The pager's selection can fire before this row is bound. So in a resumed feed the
            // row already current attaches here: with current position 3, the holder at 3
            // attaches, and any other row waits for bindPlayer.
            if (feed.isResume() && feed.getCurrentPosition() == holder.getBindingAdapterPosition()) {
                attach();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The cover stays up until the player is ready. The pause sign shows only when the player
        // is ready but not set to play.
        boolean ready = playbackState == SimpleExoPlayer.STATE_READY;
        cover().setVisibility(ready ? GONE : VISIBLE);
        findViewById(R.id.iv_pause).setVisibility(ready && !playWhenReady ? VISIBLE : GONE);
    }

    private void attach() {
        if (item == null) {
            return;
        }
        // Points the shared player at this item's video on every attach, even when already bound.
        PersonalVideoPlayer.setUrl(item.video);
        if (!bound) {
            bound = true;
            PersonalVideoPlayer.instance.addListener(this);
        }
        // Draws the player's present state at once, so the cover and pause sign match it without
        // waiting for its next state change.
        onPlayerStateChanged(PersonalVideoPlayer.instance.player().getPlayWhenReady(),
                PersonalVideoPlayer.instance.player().getPlaybackState());
    }

    private void detach() {
        if (bound) {
            bound = false;
            PersonalVideoPlayer.instance.removeListener(this);
        }
        // On detach the cover shows again and the pause sign goes, whatever state the player was
        // in.
        cover().setVisibility(VISIBLE);
        findViewById(R.id.iv_pause).setVisibility(GONE);
    }

    private ImageView cover() {
        return findViewById(R.id.iv_cover);
    }
}
