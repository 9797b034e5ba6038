package com.quadario.main.user;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.libvideo.player.VideoLoader;
import com.quadario.libvideo.player.VideoPlayerListener;

import kotlin.jvm.JvmStatic;

public final class PersonalVideoPlayer {
   private static final String TAG = "GlobalVideoPlayer";
   private static VideoLoader videoPlayer;
   private static VideoLoader videoPreload;
   public static final PersonalVideoPlayer instance = new PersonalVideoPlayer();

   private PersonalVideoPlayer() {
   }

   @JvmStatic
   public static final void initPlayer() {
      Context playerContext = UserManager.instance().getAppContext();
      videoPlayer = new VideoLoader(playerContext);
      Context preloadContext = UserManager.instance().getAppContext();
      videoPreload = new VideoLoader(preloadContext);

      videoPlayer.mute();
   }

   public final SimpleExoPlayer player() {
      return videoPlayer.getPlayer();
   }

   public final void addListener(VideoPlayerListener listener) {
      AppLogger.log("GlobalVideoPlayer", "addListener", new Object[0]);
      videoPlayer.addListener(listener);
   }

   public final void removeListener(VideoPlayerListener listener) {
      AppLogger.log("GlobalVideoPlayer", "removeListener", new Object[0]);
      videoPlayer.removeListener(listener);
   }

   public final boolean isPlaying() {
      return videoPlayer.getPlayer().isPlaying();
   }

   @JvmStatic
   public static final void setUrl(String url) {
      AppLogger.log("GlobalVideoPlayer", "setUrl :" + url, new Object[0]);
      videoPlayer.setUrl(url, 2);
   }

   @JvmStatic
   public static final void preload(String url) {
      AppLogger.log("GlobalVideoPlayer", "preload :" + url, new Object[0]);
      // Kotlin default-argument bridge: the second argument is left at its default
      VideoLoader.setUrl$default(videoPreload, url, 0, 2, null);
   }

   @JvmStatic
   public static final void mute() {
      AppLogger.log("GlobalVideoPlayer", "mute", new Object[0]);
      videoPlayer.mute();
   }

   @JvmStatic
   public static final void play() {
      AppLogger.log("GlobalVideoPlayer", "play", new Object[0]);
      videoPlayer.play();
   }

   @JvmStatic
   public static final void pause() {
      AppLogger.log("GlobalVideoPlayer", "pause", new Object[0]);
      videoPlayer.pause();
   }

   @JvmStatic
   public static final void stop() {
      AppLogger.log("GlobalVideoPlayer", "stop", new Object[0]);
      videoPlayer.stop();
      videoPreload.stop();
   }

   @JvmStatic
   public static final void release() {
      AppLogger.log("GlobalVideoPlayer", "release", new Object[0]);
      videoPlayer.release();
      videoPreload.release();
   }
}
