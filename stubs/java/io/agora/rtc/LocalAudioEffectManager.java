/*
 * Part of the Agora RTC stand-in: the effect manager of one LocalRtcEngine. There is no audio
 * output, so playing an effect checks the arguments and records the file path.
 */
package io.agora.rtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LocalAudioEffectManager implements IAudioEffectManager {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;

    private final RtcEngine engine;
    private final List<String> playedEffects = new ArrayList<>();

    LocalAudioEffectManager(RtcEngine engine) {
        this.engine = engine;
    }

    @Override
    public synchronized int playEffect(int soundId, String filePath, int loopCount, double pitch,
                                       double pan, double gain, boolean publish) {
        // Ranges as the SDK documents them: loop -1 means forever, pitch 0.5 to 2, pan -1 to 1,
        // gain 0 to 100
        if (filePath == null || filePath.isEmpty() || loopCount < -1
                || pitch < 0.5 || pitch > 2.0 || pan < -1.0 || pan > 1.0
                || gain < 0.0 || gain > 100.0) {
            return ERR_INVALID_ARGUMENT;
        }
        if (engine.isDestroyed()) {
            return ERR_NOT_INITIALIZED;
        }
        playedEffects.add(filePath);
        return 0;
    }

    @Override
    public synchronized List<String> getPlayedEffects() {
        return Collections.unmodifiableList(new ArrayList<>(playedEffects));
    }
}
