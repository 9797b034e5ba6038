/*
 * Plays the full-screen animations of super gifts, one after another: play() queues a gift with
 * how many loops of its animation to play and a listener that hears its start and end. The
 * animation is the SVGA asset the gift catalogue names for the gift. stop() (the screen went to the
 * background) ends the gift on screen and holds the queue; resume() goes on with it.
 */
package com.quadario.libgift.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.libgift.svga.SimpleSVGACallback;
import com.quadario.libgift.svga.SvgaLoader;

import java.util.ArrayDeque;

public class GiftPlayView extends FrameLayout {

    private static final class Play {
        final RoomGift gift;
        final int loops;
        final GiftPlayListener listener;

        Play(RoomGift gift, int loops, GiftPlayListener listener) {
            this.gift = gift;
            this.loops = loops;
            this.listener = listener;
        }
    }

    private final SVGAImageView svgaView;
    private final ArrayDeque<Play> queue = new ArrayDeque<>();
    private Play playing;
    private boolean stopped;

    public GiftPlayView(Context context) {
        this(context, null);
    }

    public GiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svgaView.setCallback(new SimpleSVGACallback() {
            @Override
            public void onFinished() {
                end();
            }
        });
        setVisibility(View.GONE);
    }

    public void play(RoomGift gift, int loops, GiftPlayListener listener) {
        queue.add(new Play(gift, loops, listener));
        next();
    }

    /** Whether a gift is on screen. */
    public boolean isPlaying() {
        return playing != null;
    }

    public void resume() {
        stopped = false;
        next();
    }

    public void stop() {
        stopped = true;
        if (playing != null) {
            SvgaLoader.clear(svgaView);
            end();
        }
    }

    private void next() {
        if (stopped || playing != null || queue.isEmpty()) {
            return;
        }
        playing = queue.poll();
        GiftListModel.DataBean gift = UserManager.getInstance().getGiftManager().getGift(playing.gift.giftid);
        setVisibility(View.VISIBLE);
        playing.listener.onAnimationStart(new AnimatorData(playing.gift));
        SvgaLoader.with(getContext()).load(gift == null ? "" : gift.anim).loops(playing.loops).into(svgaView);
    }

    private void end() {
        Play ended = playing;
        playing = null;
        setVisibility(View.GONE);
        if (ended != null) {
            ended.listener.onAnimationEnd(ended.gift.giftid);
        }
        next();
    }
}
