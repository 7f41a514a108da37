package com.obletia;

import android.app.Activity;

import com.obletia.connection.cconst.CParams;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ObleTiaTest {

    @Test
    public void settingsGoWithTheNextInfoRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ObleTia.setApp(activity));
        ObleTia.setSubId("sub-1");
        Map<Object, String> params = new SLocalM(activity).getParams(new HashMap<Object, String>());
        assertEquals("sub-1", params.get(CParams.SUB_ID));
        assertEquals(SConst.DP.toString(), params.get(CParams.PUB_ID));
    }
}
