/*
 * Translating through TranslateViewModel against the stand-in server's Spanish dictionary: known
 * words are translated, others kept, and the reply carries the request id; a language the server
 * cannot translate into comes back as a failure with its error code.
 */
package com.quadario.main.discover.viewmodel;

import static org.junit.Assert.assertEquals;

import com.quadario.chatlive.biz2.model.translate.TranslateResponse;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslateViewModelTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void translationComesBackWithItsRequestIdAndFailuresWithTheirCode() throws Exception {
        TranslateViewModel translate = new TranslateViewModel(RuntimeEnvironment.getApplication());
        translate.requestTranslate("Hello my friend Leo, good night!", "req-1", "es");
        StandIn.await(() -> translate.getResultLiveData().getValue() != null);
        TranslateResponse done = translate.getResultLiveData().getValue();
        assertEquals("hola mi amigo Leo, buenas noches!", done.data.text);
        assertEquals("req-1", done.data.reqId);

        translate.requestTranslate("Hello", "req-2", "xx");
        StandIn.await(() -> translate.getResultLiveData().getValue() != done);
        assertEquals(10400, translate.getResultLiveData().getValue().errCode);
    }
}
