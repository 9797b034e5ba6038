/*
 * Hears a VideoLoader's player: the same state reports as VideoPlayListener, under the name the
 * global players use.
 */
package com.quadario.libvideo.player;

public interface VideoPlayerListener extends VideoPlayListener {
}
