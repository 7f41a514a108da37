package com.obletia.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obletia.Await;
import com.obletia.connection.cconst.CParams;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SLocalM;
import com.obletia.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the part of an app that embeds the SDK, against the stand-in server.
 * Run it with: mvn -B test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty("sdk.server", backend.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        if (!ObleTia.setApp(activity)) {
            ObleTia.showPermissionDialog();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Await.until(10000, () -> !backend.received("events").isEmpty());
        System.out.println("server received at /inf: " + backend.received("inf"));
        System.out.println("server received at /events: " + backend.received("events"));
        System.out.println("PUB_ID stored by the SDK: " + new SLocalM(activity).getParam(CParams.PUB_ID));
        backend.stop();
    }
}
