package com.obletia.services;

import android.content.Context;

import com.obletia.connection.cconst.CConnection;
import com.obletia.connection.cconst.CParams;
import com.obletia.connection.services.CJson;
import com.obletia.connection.services.Connection;
import com.obletia.connection.services.Generator;
import com.obletia.log.SdkLogger;
import com.obletia.system.PhoneInformation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the SDK's settings for a key from the info endpoint and stores them.
 */
public class CINF {

    private static String GET_INF = "001";
    private Context ctx;
    private SLocalM sLocalM;

    public CINF(Context ctx) {
        this.ctx = ctx;
        sLocalM = new SLocalM(ctx);
    }

    /**
     * @return true when the server answered and its settings are stored
     */
    public boolean getInf(String key) {
        try {
            Map<Object, String> params = sLocalM.getParams(new HashMap<Object, String>());
            params.put(CParams.KEY, key);
            PhoneInformation phoneInformation = new PhoneInformation(ctx);
            phoneInformation.getPacInf(phoneInformation.getDevInf(params));
            String answer = new Connection(ctx).send(CConnection.INF, Generator.generate(CJson.getJsonFromMap(params), 5).toString(), false);
            if (answer == null)
                return false;
            JSONObject settings = new JSONObject(answer);
            Iterator<String> names = settings.keys();
            while (names.hasNext()) {
                String name = names.next();
                sLocalM.setParam(name, settings.getString(name));
            }
            sLocalM.setParam(CParams.KEY, key);
            return true;
        } catch (Exception e) {
            SdkLogger.e(ctx, CINF.class, GET_INF, e);
            return false;
        }
    }

    /**
     * clears the stored key, so the next getInf fetches afresh
     */
    public void clearData() {
        sLocalM.clearMem(CParams.KEY);
    }
}
