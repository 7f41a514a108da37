package com.obletia.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obletia.connection.cconst.CParams;
import com.obletia.log.SdkLogger;
import com.obletia.services.CINF;
import com.obletia.services.DMP;
import com.obletia.services.FTO;
import com.obletia.services.PermissionDialog;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;

/**
 * Sdk Manager
 * the class responsible in loading the SDK and getting all permissions necessary
 */
public class ObleTia {

    private static Context ctx;
    private static CINF cinf;
    private static SLocalM sLocalM;
    public static boolean isDialogOn;
    private static boolean isFetchStarted;

    /**
     * check if user give the sdk permission to send data
     * create or update the user profile
     * @param ctx context of the application
     *
     * @return true if mem can start
     *         false if the sdk needs to get the user permission
     */
    public static boolean setApp(Context ctx) {
        return setApp(ctx, false);
    }
    /**
     * useStoredKey lets the stored key be used even when the opt-in/out flag is not set. Returns
     * false on API 14 or lower, on a null context, or while permission is pending.
     */
    public static boolean setApp(Context ctx, boolean useStoredKey) {
        DMP.setContext(ctx);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e("OBLETIA", "API IS LOWER THEN 14");
            return false;
        } else if (ctx == null) {
            Log.e("OBLETIA", "SET APP : no context provide");
            return false;
        }
        ObleTia.ctx = ctx;
        isDialogOn = false;
        sLocalM = new SLocalM(ctx);
        cinf = new CINF(ctx);

        // Reset so setKey starts a fresh fetch thread for this call.
        isFetchStarted = false;
        if (checkMSSDP()) {
            String key = "";
            try {
                final String packageName = ctx.getPackageName();
                int resId = ctx.getResources().getIdentifier("ObleTiaKey", "string", packageName);
                key = ctx.getString(resId);
            } catch (Exception e) {

            }

            // A key in the string resource wins; the stored key is used only when the resource is
            // missing or empty.
            if (key.equals("") && (useStoredKey || sLocalM.getParam(SConst.OPT_IN_OUT,"false").equals("true"))) {
                key = sLocalM.getParam(CParams.KEY,"");
            }
            if (!key.equals(""))
            setKey(key);
            return true;
        }
        return false;
    }

    /**
     * Stores the user's answer first, so the setApp that follows sees the updated permission.
     */
    public static boolean setApp(Context ctx, String per) {
        ObleTia.ctx = ctx;
        sLocalM = new SLocalM(ctx);
        sendData(per);
        return setApp(ctx);
    }

    /**
     * call the server and update the sdk key
     */
    public static void setKey(final String key) {
        // While locked the key is only stored, so a later setApp can pick it up once permission is
        // given.
        if (ctx == null) {
            Log.e("OBLETIA", "make sure you use 'setApp' before calling this function");
        } else if (isSdkLock()) {
            if (key != null && !key.equals(""))
                sLocalM.setParam(CParams.KEY,key);
        } else if (key != null && !key.equals("")) {
            // Cached data is cleared when no publisher id is stored yet or when the key has
            // changed.
            if (sLocalM.getParam(CParams.PUB_ID,SConst.DP).equals(SConst.DP.toString()) || !sLocalM.getParam(CParams.KEY).equals(key)) {
                cinf.clearData();
                isFetchStarted = false;
                if (!sLocalM.getParam(CParams.PUB_ID,SConst.DP).equals(SConst.DP.toString()))
                    sLocalM.setParam(SConst.FTO_APPS,SConst.DS.toString());
            }
            // isFetchStarted keeps repeated calls from starting more than one fetch.
            if (!isFetchStarted) {
                isFetchStarted = true;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The follow-up checks and crash reporting run only after getInf succeeds.
                        if (cinf.getInf(key)) {
                            FTO.check(ctx);
                            SdkLogger.RegisterCrashReport(ctx);
                        }
                    }
                });
                thread.start();
            }
        } else {
            Log.e("OBLETIA", "Make sure you insert your key in res/values/strings.xml. In case you already did that please contact us");
        }
    }

    public static void setSubId(String subId) {
        sLocalM.setParam(CParams.SUB_ID, subId);
    }

    public static void setParam(CParams key, String param) {
        sLocalM.setParam(key, param);
    }

    public static void setFlagUseOptInOut() {
        sLocalM.setParam(SConst.OPT_IN_OUT, "true");
    }

    public static void removeFlagUseOptInOut() {
        sLocalM.setParam(SConst.OPT_IN_OUT, "false");
    }

    private static void sendData(String per) {
        sLocalM.setParam(SConst.SEND_DATA_PERMMISION, per);
    }

    /**
     * check if the sdk may collect data: either no permission is required
     * or the user has answered the permission request
     */
    private static boolean checkMSSDP() {
        String sdp = "";
        try {
            final String packageName = ctx.getPackageName();
            int resId = ctx.getResources().getIdentifier("obleTiaSendDataPermission", "string", packageName);
            sdp = ctx.getString(resId);
        } catch (Exception e){}
        return (
                !sdp.equals("true") && !sLocalM.getParam(SConst.OPT_IN_OUT, "false").equals("true")
        ) || (
                !sLocalM.getParam(SConst.SEND_DATA_PERMMISION, "false").equals("false")
        );
    }

    /**
     * dialog thats asks the user permission
     */
    public static void showPermissionDialog() {
        showPermissionDialog(true);
    }
    public static void showPermissionDialog(boolean isCancelable) {
        if (!isDialogOn && ctx != null) {
            isDialogOn = true;
            // The answer is reset to "false" while the dialog is open, so the SDK stays locked
            // until the user accepts.
            sLocalM.setParam(SConst.SEND_DATA_PERMMISION, "false");
            PermissionDialog pd = new PermissionDialog(ctx).setCancelable(isCancelable);
            pd.show();
        }
    }

    /**
     * method thats return the permission status
     */
    public static boolean isSdkLock() {
        return !checkMSSDP();
    }




}
