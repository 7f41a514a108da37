package com.obletia.connection.services;

import org.json.JSONException;
import org.json.JSONObject;

public class Generator {

    /**
     * request body : {"v": version, "data": data}
     */
    public static JSONObject generate(JSONObject data, int version) throws JSONException {
        return new JSONObject().put("v", version).put("data", data);
    }
}
