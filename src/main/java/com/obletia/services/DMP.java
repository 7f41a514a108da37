package com.obletia.services;

import android.content.Context;

public class DMP {

    private static Context ctx;

    public static void setContext(Context ctx) {
        DMP.ctx = ctx;
    }
}
