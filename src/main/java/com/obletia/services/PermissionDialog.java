package com.obletia.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.obletia.sdk.ObleTia;

/**
 * Builds the privacy dialog. Only ACCEPT grants permission; every other way out stores "false"
 * through setApp.
 */
public class PermissionDialog {

    private Context ctx;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderBig;
    private SLocalM sLocalM;
    private boolean isCancelable;



    public PermissionDialog(Context ctx) {
        this.ctx = ctx;
        isCancelable = false;

        // On API 21 and above both dialogs use the Material alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert);
            builderBig = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ctx);
            builderBig = new AlertDialog.Builder(ctx);
        }

        sLocalM = new SLocalM(ctx);
    }

    /**
     * Returns this so calls can be chained. It must be called before show(), because build() reads
     * the flag.
     */
    public PermissionDialog setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    private void build() {
        try {
            /**
             * ACCEPT : set permission to true, close dialog
             * LATER : set permission to false, close dialog
             * Read More : set permission to false, show the full statement
             */
            builder.setTitle("Privacy Statement")
                    .setMessage("Accept our terms of how your data may be collected and used by the application")
                    .setCancelable(isCancelable)
                    .setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // setApp(ctx, "true") stores the permission and restarts SDK loading.
                            ObleTia.setApp(ctx, "true");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ObleTia.setApp(ctx, "false");
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Read More", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The answer is stored as "false" before the full statement opens, so
                            // closing it without a choice leaves the SDK locked.
                            ObleTia.setApp(ctx, "false");
                            dialog.dismiss();
                            showBig();
                        }
                    });
            // Back or an outside tap counts as LATER. This is reachable only when the dialog is
            // cancelable.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ObleTia.setApp(ctx, "false");
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Full statement with ACCEPT and LATER only. Its cancel also stores "false".
     */
    private void showBig() {
        try {
            builderBig.setTitle("Privacy Statement")
                    .setMessage("This Privacy Statement explains how we collect and share your information when you install or use our app.\n\nA. When you install our application we may automatically collect certain information from your device on a regular basis, including, but not limited to:\n- Information about the device, such as unique device identifier, Android ID,  device OS, type and model, IP address.\n" +
                            "- A list of mobile applications on your device.\n\nB. We may share information with third-party companies, for purposes such as advertising and marketing, ad serving, market research, user trends and adoption measurement, targeting (including retargeting and remarketing), segmentation and interest-based profiling, analytics and optimization.\n")
                    .setCancelable(isCancelable)
                    .setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ObleTia.setApp(ctx, "true");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ObleTia.setApp(ctx, "false");
                            dialog.dismiss();
                        }
                    });
            builderBig.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ObleTia.setApp(ctx, "false");
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Any failure while building or showing is swallowed, so the dialog just does not appear.
     */
    public void show() {
        try {
            build();
            builder.show();
        } catch (Exception e) {
        }
    }

}
