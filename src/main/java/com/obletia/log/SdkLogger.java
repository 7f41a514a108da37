package com.obletia.log;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obletia.connection.cconst.CConnection;
import com.obletia.connection.cconst.CParams;
import com.obletia.connection.services.CJson;
import com.obletia.connection.services.Connection;
import com.obletia.connection.services.Generator;
import com.obletia.sconst.MMethod;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;
import com.obletia.system.PhoneInformation;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Static helper that forwards SDK errors and app crashes to the events endpoint. The first context
 * passed in is kept for every later send.
 */
public class SdkLogger {

    private static Context ctx;
    private static String APP_CRASH = "001";
    private static String MEM_SDK_ERROR_LOG = "error_log_switch";
    private static String MEM_SDK_EXT_ERROR_LOG = "ext_error_log";
    private static SLocalM sLocalM;
    private static PhoneInformation phoneInformation;
    private static boolean initUncaughtException = false;


    /**
     * Only the first non-null context is kept; later calls never replace ctx or sLocalM.
     */
    private static void updateVars(Context context) {
        if (ctx == null) {
            ctx = context;
            sLocalM = new SLocalM(ctx);
        }
    }

    /**
     * Falls back to a fixed message if turning the exception into text throws.
     */
    public static void e(Context ctx, Class className, String num, Exception ex) {
        try {
            e(ctx, className, num, ex, false);
        } catch (Exception e) {
            e(ctx, className, num, "Fail To Catch Exception", false, true);
        }
    }

    public static void e(Context ctx, Class className, String num, String ex) {
        e(ctx, className, num, ex, false);
    }

    /**
     * A null message becomes "No Exception Message" before sending.
     */
    public static void e(Context ctx, Class className, String num, String ex, boolean overRideLog) {
        try {
            e(ctx, className, num, ex != null ? ex : "No Exception Message", overRideLog, true);
        } catch (Exception e) {
            e(ctx, className, num, "Fail To Catch Exception", overRideLog, true);
        }
    }

    public static void e(Context ctx, Class className, String num, Exception ex, boolean overRideLog) {
        try {
            e(ctx, className, num, exceptionToString(ex, "No Exception Message"), overRideLog, true);
        } catch (Exception e) {
            e(ctx, className, num, "Fail To Catch Exception", overRideLog, true);
        }
    }

    /**
     * overRideLog true suppresses sending. thread true sends on a new thread; false blocks up to
     * one second on an AsyncTask.
     */
    public static void e(Context ctx, Class className, String num, String message, boolean overRideLog, boolean thread) {
        updateVars(ctx);
        if (!overRideLog) {
            if (thread) {
                sendLogThread(className != null ? className.getName() : "unknown", num, message);
            } else {
                sendLogAsyncTask(className != null ? className.getName() : "unknown", num, message);
            }
        }

    }

    /**
     * Used by the crash handler so the send gets up to one second to finish before the default
     * handler runs. A timeout or any failure is only written to logcat.
     */
    private static void sendLogAsyncTask(final String className, final String num, final String msg) {
        // Sending is off unless the stored switch holds something other than "0"; a missing value
        // counts as "0".
        if (!sLocalM.getParam(MEM_SDK_ERROR_LOG, "0").equals("0")) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... params) {
                        sendLog(className, num, msg);
                        return null;
                    }
                }.execute().get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.e("OBLETIA", "ERROR SENDING LOG");
            }
        }
    }

    private static void sendLogThread(final String className, final String num, final String msg) {
        if (!sLocalM.getParam(MEM_SDK_ERROR_LOG, "0").equals("0")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendLog(className, num, msg);
                }
            }).start();
        }
    }

    /**
     * The SLocalM and PhoneInformation built here are flagged overrideLog, so their own failures
     * do not call back into the logger while it is sending.
     */
    private static void sendLog(String className, String num, String msg) {

        try {
            Map<Object, String> params = new HashMap<>();
            params.put(CParams.METHOD, MMethod.ERROR_LOG.toString());
            params.put(CParams.CA, className);
            params.put(CParams.EN, num);
            params.put(CParams.EM, msg);
            PhoneInformation phoneInformation = new PhoneInformation(ctx);
            phoneInformation.overrideLog = true;
            phoneInformation.getPacInf(phoneInformation.getDevInf(params));
            SLocalM sLocalM = new SLocalM(ctx);
            sLocalM.setOverRideLog();
            // PUB_ID falls back to SConst.DP when none is stored.
            params.put(CParams.PUB_ID, sLocalM.getParam(CParams.PUB_ID, SConst.DP));
            Connection connection = new Connection(ctx);
            connection.send(CConnection.EVENTS, Generator.generate(CJson.getJsonFromMap(params), 5).toString(), true);
        } catch (Exception e) {
            Log.e("OBLETIA", "SdkLogger :: error 000 :: send log fail from:" + className + " fail number: " + num + " :: " + (e != null && e.getMessage() != null ? e.getMessage() : "Fail Catch Exception"));
        }
    }


    /**
     * Installs the crash handler at most once per process, and only when the stored external-log
     * switch is not "0".
     */
    public static void RegisterCrashReport(Context ctx) {
        if (!initUncaughtException) {
            SLocalM sLocalM = new SLocalM(ctx);
            if (!sLocalM.getParam(MEM_SDK_EXT_ERROR_LOG, "0").equals("0")) {
                try {
                    // The application context is kept so the handler does not hold on to an
                    // Activity.
                    if (ctx.getApplicationContext() != null)
                        ctx = ctx.getApplicationContext();
                } catch (Exception e) {
                    Log.e("OBLETIA", "SdkLogger :: " + exceptionToString(e, "No Exception"));
                }
                final Context context = ctx;
                // Set before installing so a second call cannot wrap the handler twice.
                initUncaughtException = true;
                final Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(
                        new Thread.UncaughtExceptionHandler() {
                            @Override
                            public void uncaughtException(Thread paramThread, Throwable error) {
                                if (context != null) {
                                    // A Throwable that is not an Exception, such as an Error, is
                                    // sent as the default text.
                                    e(context, ObleTia.class, APP_CRASH, exceptionToString(error instanceof Exception ? (Exception) error : null, "Application Crash :: Unknown Exception"), false, false);
                                }

                                // Hands off to the earlier handler, if one was set, so the normal
                                // crash behaviour still runs.
                                if (defaultUEH != null)
                                    defaultUEH.uncaughtException(paramThread, error);
                            }

                        });
            }
        }
    }

    /**
     * Prefers the full stack trace, then the message, then defaultError. For example, a null
     * exception returns defaultError.
     */
    private static String exceptionToString(Exception ex, String defaultError) {
        String exep = defaultError;
        if (ex != null) {
            if (ex.getMessage() != null) {
                exep = ex.getMessage();
            }
            if (ex.getStackTrace() != null && ex.getStackTrace().length > 0) {
                Writer writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                exep = writer.toString();
            }
        }
        return exep;
    }

}
