package com.obletia.connection.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class CJson {

    /**
     * each key's toString() to its value
     */
    public static JSONObject getJsonFromMap(Map<?, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, String> entry : params.entrySet()) {
            json.put(entry.getKey().toString(), entry.getValue());
        }
        return json;
    }
}
