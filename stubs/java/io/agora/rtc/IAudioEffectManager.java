/*
 * Stand-in for the Agora RTC SDK's audio effect manager (the real SDK ships only Android native
 * libraries). It plays short sound files for the local user and, when asked, for the channel.
 * The stand-in has no audio output, so it keeps the list of files it was asked to play.
 */
package io.agora.rtc;

import java.util.List;

public interface IAudioEffectManager {

    /**
     * Plays a sound file. Returns 0 on success, or a negative error code when the path is empty
     * or the engine has been destroyed.
     */
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan,
                   double gain, boolean publish);

    /**
     * The file paths played so far, oldest first.
     */
    List<String> getPlayedEffects();
}
