package com.obletia;

import android.content.Context;

import com.obletia.log.SdkLogger;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;
import com.obletia.stubs.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class ErrorLogTest {

    @Test
    public void errorIsSentOnlyWithTheSwitchOnAndWithoutOverRide() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty("sdk.server", backend.url());
        Context ctx = RuntimeEnvironment.getApplication();
        List<JSONObject> events = backend.received("events");

        SdkLogger.e(ctx, ErrorLogTest.class, "042", "before the switch");
        assertTrue(ObleTia.setApp(ctx));
        assertTrue(Await.until(10000, () -> !new SLocalM(ctx).isEmpty(SConst.FTO_APPS)));
        SdkLogger.e(ctx, ErrorLogTest.class, "042", "overridden", true);
        SdkLogger.e(ctx, ErrorLogTest.class, "042", "sent");

        assertTrue(Await.until(10000, () -> events.size() == 2));
        assertFalse(Await.until(1000, () -> events.size() > 2));
        JSONObject log = events.get(1);
        assertEquals("ERROR_LOG", log.getString("METHOD"));
        assertEquals(ErrorLogTest.class.getName(), log.getString("CA"));
        assertEquals("042", log.getString("EN"));
        assertEquals("sent", log.getString("EM"));
        backend.stop();
    }
}
