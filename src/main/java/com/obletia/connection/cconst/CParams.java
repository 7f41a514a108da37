package com.obletia.connection.cconst;

/**
 * Field names of the requests and of the stored settings.
 */
public enum CParams {
    METHOD, CA, EN, EM, PUB_ID, KEY, SUB_ID, MODEL, OS, PACKAGE, VERSION, APPS;

    /**
     * stored values sent with every info request
     */
    public static CParams[] getPreferences() {
        return new CParams[]{PUB_ID, KEY, SUB_ID};
    }

    public static CParams[] getAds() {
        return new CParams[]{PUB_ID, SUB_ID};
    }
}
