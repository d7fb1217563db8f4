/*
 * Robolectric test that a web call which cannot reach the server reports through the wrapper's
 * listener: REFRESH_TOKEN is sent while the service URL points at a closed port, and the listener
 * must get that call id, no data and an exception.
 */
package com.dorrerex.WsHelper.helper;

import com.dorrerex.Await;
import com.dorrerex.TestApp;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WebserviceWrapperTest {

    private final StubServer server = StubServer.start();
    /**
     * Stays -1 until the listener runs, so the assert shows the id really came back from the call.
     */
    private int callId = -1;
    private Object data;
    private Exception exception;
    private boolean answered;

    private void refreshToken() {
        Attribute attribute = new Attribute();
        attribute.setAccess_key("nousername");
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), attribute, (id, result, e) -> {
            callId = id;
            data = result;
            exception = e;
            answered = true;
        }, false).new WebserviceCaller().execute(WebserviceWrapper.WEB_CALLID.REFRESH_TOKEN.getTypeCode());
        // Without this wait the asserts would run before the failed call has answered on the main
        // looper.
        Await.until(() -> answered);
    }

    @Test
    public void failureHandsTheExceptionToTheListener() throws Exception {
        TestApp.unreachable(this::refreshToken);
        assertEquals(WebserviceWrapper.WEB_CALLID.REFRESH_TOKEN.getTypeCode(), callId);
        assertNull(data);
        assertNotNull(exception);
    }
}
