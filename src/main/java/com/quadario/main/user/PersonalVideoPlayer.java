package com.quadario.main.user;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.libvideo.player.VideoLoader;
import com.quadario.libvideo.player.VideoPlayerListener;

import kotlin.jvm.JvmStatic;

/**
 * Holds two process-wide VideoLoader instances. The main one is muted at creation and plays with
 * REPEAT_MODE_ALL; the second loads another URL ahead of time with REPEAT_MODE_OFF. initPlayer
 * must run before any other member, because both loaders stay null until it does. Playback control
 * is static, while listener and state access go through the singleton instance. stop and release
 * act on both loaders; every other member touches only the main one.
 */
public final class PersonalVideoPlayer {
   private static final String TAG = "GlobalVideoPlayer";
   private static VideoLoader videoPlayer;
   private static VideoLoader videoPreload;
   public static final PersonalVideoPlayer instance = new PersonalVideoPlayer();

   private PersonalVideoPlayer() {
   }

   @JvmStatic
   public static final void initPlayer() {
      videoPlayer = new VideoLoader(UserManager.instance().getAppContext());
      videoPreload = new VideoLoader(UserManager.instance().getAppContext());

      // Only the main loader is muted here; the preload loader is left as created.
      videoPlayer.mute();
   }

   public final SimpleExoPlayer player() {
      return videoPlayer.getPlayer();
   }

   public final void addListener(VideoPlayerListener listener) {
      AppLogger.log(TAG, "addListener");
      videoPlayer.addListener(listener);
   }

   public final void removeListener(VideoPlayerListener listener) {
      AppLogger.log(TAG, "removeListener");
      videoPlayer.removeListener(listener);
   }

   public final boolean isPlaying() {
      return videoPlayer.getPlayer().isPlaying();
   }

   @JvmStatic
   public static final void setUrl(String url) {
      AppLogger.log(TAG, "setUrl :" + url);
      videoPlayer.setUrl(url, VideoLoader.REPEAT_MODE_ALL);
   }

   @JvmStatic
   public static final void preload(String url) {
      AppLogger.log(TAG, "preload :" + url);
      videoPreload.setUrl(url, VideoLoader.REPEAT_MODE_OFF);
   }

   @JvmStatic
   public static final void mute() {
      AppLogger.log(TAG, "mute");
      videoPlayer.mute();
   }

   @JvmStatic
   public static final void play() {
      AppLogger.log(TAG, "play");
      videoPlayer.play();
   }

   @JvmStatic
   public static final void pause() {
      AppLogger.log(TAG, "pause");
      videoPlayer.pause();
   }

   @JvmStatic
   public static final void stop() {
      AppLogger.log(TAG, "stop");
      videoPlayer.stop();
      // Stopping both loaders also halts any preload in progress.
      videoPreload.stop();
   }

   @JvmStatic
   public static final void release() {
      AppLogger.log(TAG, "release");
      videoPlayer.release();
      // The fields keep pointing at the released loaders; only a new initPlayer call replaces
      // them.
      videoPreload.release();
   }
}
