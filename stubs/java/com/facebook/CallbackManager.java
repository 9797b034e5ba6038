/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK can't be had; nothing leaves the
 * machine): the screen hands it its activity results, and it passes each to the callback
 * registered for the result's request code (see CallbackManagerImpl).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Hands the result to the callback registered for requestCode; false when there is none. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
