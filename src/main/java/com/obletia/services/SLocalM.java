package com.obletia.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletia.connection.cconst.CParams;
import com.obletia.log.SLocalMEL;
import com.obletia.log.SdkLogger;

import java.util.Map;

/**
 * Reads and writes string settings in one SharedPreferences file named by SConst.LOCAL_STORAGE.
 */
public class SLocalM {


    private Context context;
    private boolean overRideLog = false;

    /**
     * @param context : current context of the app
     */
    public SLocalM(Context context) {
        this.context = context;
    }

    /**
     * Stops storage failures from being sent through SdkLogger; this is used by the logger itself
     * to avoid recursion.
     */
    public void setOverRideLog() {
        this.overRideLog = true;
    }

    /**
     * DEFAULT : Default get
     */
    public String getParam(Object key) {
        return getParam(key, SConst.DS);
    }

    /**
     * getParam
     *
     * @param key     : key value
     * @param defaultValue : default in case param not exist
     * @return : param's value
     */
    public String getParam(Object key, Object defaultValue) {
        String value = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SConst.LOCAL_STORAGE.toString(), Context.MODE_PRIVATE);
            value = settings.getString(key.toString(), defaultValue.toString());
        } catch (Exception e) {
            SdkLogger.e(context, SLocalM.class, SLocalMEL.GET_PARAMS, e, overRideLog);
            value = defaultValue != null ? defaultValue.toString() : "";
        }
        return value;
    }

    /**
     * setParam
     *
     * @param key   : key value
     * @param value : param's value
     */
    public void setParam(Object key, String value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SConst.LOCAL_STORAGE.toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key.toString(), value);
            // commit writes synchronously, so the value is stored before this returns.
            editor.commit();
        } catch (Exception e) {
            SdkLogger.e(context, SLocalM.class, SLocalMEL.SET_PARAMS, e, overRideLog);
        }
    }

    /**
     * get All params to sent to our server
     */
    public Map<Object, String> getParams(Map<Object, String> params) {
        CParams[] cParams = CParams.getPreferences();
        for (CParams key : cParams) {
            String value = getParam(key);
            if (!value.equals(""))
                params.put(key, value);
            else if (key == CParams.PUB_ID)
                params.put(key, SConst.DP.toString());
        }
        return params;
    }

    /**
     * get ads params only
     *
     * @param params : params required
     * @return : params received
     */
    public Map<CParams, String> getAdsParams(Map<CParams, String> params) {
        CParams[] cParams = CParams.getAds();
        for (CParams key : cParams) {
            String value = getParam(key);
            if (!value.equals(""))
                params.put(key, value);
        }
        return params;
    }

    /**
     * clear value from data
     *
     * @param key : key value
     */
    public void clearMem(Object key) {
        setParam(key, SConst.DS.toString());
    }

    /**
     * check if data has no value
     *
     * @return : true if param missing
     * : false if param is set
     */
    public boolean isEmpty(Object key) {
        return getParam(key).equals(SConst.DS.toString());
    }

}
