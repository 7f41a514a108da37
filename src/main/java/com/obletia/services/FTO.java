package com.obletia.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.obletia.connection.cconst.CConnection;
import com.obletia.connection.cconst.CParams;
import com.obletia.connection.services.CJson;
import com.obletia.connection.services.Connection;
import com.obletia.connection.services.Generator;
import com.obletia.log.SdkLogger;
import com.obletia.sconst.MMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the list of installed apps once; setKey empties FTO_APPS so a new key sends it again.
 */
public class FTO {

    private static String CHECK = "001";

    public static void check(Context ctx) {
        SLocalM sLocalM = new SLocalM(ctx);
        if (sLocalM.isEmpty(SConst.FTO_APPS)) {
            try {
                List<String> packages = new ArrayList<>();
                for (ApplicationInfo app : ctx.getPackageManager().getInstalledApplications(0)) {
                    packages.add(app.packageName);
                }
                String apps = TextUtils.join(",", packages);
                Map<Object, String> params = new HashMap<>();
                params.put(CParams.METHOD, MMethod.FTO.toString());
                params.put(CParams.PUB_ID, sLocalM.getParam(CParams.PUB_ID, SConst.DP));
                params.put(CParams.APPS, apps);
                if (new Connection(ctx).send(CConnection.EVENTS, Generator.generate(CJson.getJsonFromMap(params), 5).toString(), false) != null)
                    sLocalM.setParam(SConst.FTO_APPS, apps);
            } catch (Exception e) {
                SdkLogger.e(ctx, FTO.class, CHECK, e);
            }
        }
    }
}
