package com.obletia;

import android.content.Context;

import com.obletia.sdk.ObleTia;
import com.obletia.stubs.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class CrashReportTest {

    @Test
    public void crashIsSentThenHandedToTheEarlierHandler() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty("sdk.server", backend.url());
        Context ctx = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> reached = new AtomicReference<>();
        Thread.UncaughtExceptionHandler earlier = (thread, error) -> reached.set(error);
        Thread.setDefaultUncaughtExceptionHandler(earlier);
        assertTrue(ObleTia.setApp(ctx));
        assertTrue(Await.until(10000, () -> Thread.getDefaultUncaughtExceptionHandler() != earlier));

        IllegalStateException crash = new IllegalStateException("app crash");
        Thread app = new Thread(() -> {
            throw crash;
        });
        app.start();
        app.join(5000);

        assertSame(crash, reached.get());
        JSONObject log = backend.received("events").get(1);
        assertEquals(ObleTia.class.getName(), log.getString("CA"));
        assertEquals("001", log.getString("EN"));
        assertTrue(log.getString("EM").startsWith("java.lang.IllegalStateException: app crash"));
        backend.stop();
    }
}
