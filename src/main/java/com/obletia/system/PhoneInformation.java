package com.obletia.system;

import android.content.Context;
import android.os.Build;

import com.obletia.connection.cconst.CParams;
import com.obletia.log.SdkLogger;

import java.util.Map;

/**
 * Adds the device's and the app's details to a request.
 */
public class PhoneInformation {

    private static String PAC_INF = "001";
    private Context ctx;
    public boolean overrideLog = false;

    public PhoneInformation(Context ctx) {
        this.ctx = ctx;
    }

    public Map<Object, String> getDevInf(Map<Object, String> params) {
        params.put(CParams.MODEL, Build.MODEL);
        params.put(CParams.OS, Build.VERSION.RELEASE);
        return params;
    }

    public Map<Object, String> getPacInf(Map<Object, String> params) {
        try {
            String versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            params.put(CParams.PACKAGE, ctx.getPackageName());
            params.put(CParams.VERSION, versionName);
        } catch (Exception e) {
            SdkLogger.e(ctx, PhoneInformation.class, PAC_INF, e, overrideLog);
        }
        return params;
    }
}
