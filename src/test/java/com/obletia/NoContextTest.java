package com.obletia;

import com.obletia.sdk.ObleTia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NoContextTest {

    @Test
    public void withoutContextSetAppFailsAndSetKeyOnlyLogs() {
        assertFalse(ObleTia.setApp(null));
        ObleTia.setKey("demo-key");
        assertEquals("make sure you use 'setApp' before calling this function", ShadowLog.getLogsForTag("OBLETIA").get(1).msg);
    }
}
