package com.obletia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.obletia.connection.cconst.CParams;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SLocalM;
import com.obletia.stubs.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class StartTest {

    @Test
    public void startWithoutPermissionSendsKeyDeviceAndAppsThenInstallsCrashReport() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty("sdk.server", backend.url());
        Context ctx = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"com.example.one", "com.example.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(ctx.getPackageManager()).installPackage(info);
        }
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

        assertTrue(ObleTia.setApp(ctx));
        assertTrue(Await.until(10000, () -> Thread.getDefaultUncaughtExceptionHandler() != before));

        JSONObject inf = backend.received("inf").get(0);
        assertEquals("demo-key", inf.getString("KEY"));
        assertEquals(Build.MODEL, inf.getString("MODEL"));
        assertEquals(Build.VERSION.RELEASE, inf.getString("OS"));
        assertEquals(ctx.getPackageName(), inf.getString("PACKAGE"));
        assertEquals("1", new SLocalM(ctx).getParam(CParams.PUB_ID));
        JSONObject fto = backend.received("events").get(0);
        assertEquals("FTO", fto.getString("METHOD"));
        assertTrue(Arrays.asList(fto.getString("APPS").split(",")).containsAll(Arrays.asList("com.example.one", "com.example.two")));
        backend.stop();
    }
}
