package com.obletia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obletia.connection.cconst.CParams;
import com.obletia.sdk.ObleTia;
import com.obletia.services.CINF;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;
import com.obletia.stubs.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObleTiaTest {

    private Backend backend;
    private Activity activity;
    private SLocalM storage;

    @Before
    public void start() throws Exception {
        backend = new Backend().start();
        System.setProperty("sdk.server", backend.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        storage = new SLocalM(activity);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private List<JSONObject> inf() {
        return backend.received("inf");
    }

    private boolean appsSent() {
        return !storage.isEmpty(SConst.FTO_APPS);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionDialogUnlocksOnlyOnAccept() throws Exception {
        assertFalse(ObleTia.setApp(activity));
        assertTrue(ObleTia.isSdkLock());
        ObleTia.showPermissionDialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ObleTia.isSdkLock());
        ObleTia.showPermissionDialog();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ObleTia.isSdkLock());

        ObleTia.showPermissionDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(ObleTia.isSdkLock());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(inf().isEmpty());

        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ObleTia.isSdkLock());
        assertTrue(Await.until(10000, this::appsSent));
        assertEquals("demo-key", inf().get(0).getString("KEY"));
    }

    @Test
    @Config(qualifiers = "de")
    public void storedKeyIsTakenWithCkomOrOptInAndPermission() throws Exception {
        assertTrue(ObleTia.setApp(activity));
        ObleTia.setFlagUseOptInOut();
        ObleTia.setKey("stored-key");
        assertEquals("stored-key", storage.getParam(CParams.KEY));
        assertTrue(inf().isEmpty());

        assertTrue(ObleTia.setApp(activity, "true"));
        assertTrue(Await.until(10000, this::appsSent));
        ObleTia.removeFlagUseOptInOut();
        assertTrue(ObleTia.setApp(activity, true));
        assertTrue(Await.until(10000, () -> inf().size() == 2));
        assertEquals("stored-key", inf().get(0).getString("KEY"));
        assertEquals("stored-key", inf().get(1).getString("KEY"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void newKeySendsAppsAgainAndSameKeyDoesNot() throws Exception {
        assertTrue(ObleTia.setApp(activity));
        assertTrue(Await.until(10000, this::appsSent));
        assertTrue(ObleTia.setApp(activity));
        assertTrue(Await.until(10000, () -> inf().size() == 2));
        assertFalse(Await.until(1000, () -> backend.received("events").size() > 1));

        ObleTia.setKey("new-key");
        assertEquals("", storage.getParam(CParams.KEY));
        assertTrue(storage.isEmpty(SConst.FTO_APPS));
        assertTrue(Await.until(10000, this::appsSent));
        assertEquals("new-key", inf().get(2).getString("KEY"));
        assertEquals(2, backend.received("events").size());
    }

    @Test
    public void settingsGoWithTheNextInfoRequest() throws Exception {
        assertFalse(ObleTia.setApp(activity));
        ObleTia.setSubId("sub-1");
        Map<Object, String> params = storage.getParams(new HashMap<Object, String>());
        assertEquals("sub-1", params.get(CParams.SUB_ID));
        assertEquals(SConst.DP.toString(), params.get(CParams.PUB_ID));

        ObleTia.setParam(CParams.PUB_ID, "7");
        assertTrue(ObleTia.setApp(activity, "true"));
        assertTrue(Await.until(10000, this::appsSent));
        assertEquals("sub-1", inf().get(0).getString("SUB_ID"));
        assertEquals("7", inf().get(0).getString("PUB_ID"));
    }

    @Test
    @Config(qualifiers = "de")
    public void optInOutFlagLocksUntilRemoved() {
        assertTrue(ObleTia.setApp(activity));
        ObleTia.setFlagUseOptInOut();
        assertTrue(ObleTia.isSdkLock());
        ObleTia.removeFlagUseOptInOut();
        assertFalse(ObleTia.isSdkLock());
    }

    @Test
    @Config(qualifiers = "de")
    public void emptyOrRefusedKeyStoresNothing() throws Exception {
        assertTrue(ObleTia.setApp(activity));
        ObleTia.setKey("");
        assertFalse(Await.until(1000, () -> !inf().isEmpty()));
        assertTrue(ShadowLog.getLogsForTag("OBLETIA").get(0).msg.startsWith("Make sure you insert your key"));

        assertFalse(new CINF(activity).getInf(""));
        assertEquals(1, inf().size());
        assertTrue(storage.isEmpty(CParams.KEY));
        assertTrue(storage.isEmpty(CParams.PUB_ID));
    }
}
