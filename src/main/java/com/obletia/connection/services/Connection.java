package com.obletia.connection.services;

import android.content.Context;

import com.obletia.connection.cconst.CConnection;
import com.obletia.log.SdkLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Posts request bodies to the server, whose base URL is the system property sdk.server.
 */
public class Connection {

    private static String SEND = "001";
    private Context ctx;

    public Connection(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * @return the answer's body on a 2xx, else null
     */
    public String send(CConnection endpoint, String body, boolean overRideLog) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sdk.server", "http://localhost:8080/") + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            if (connection.getResponseCode() / 100 != 2)
                return null;
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            SdkLogger.e(ctx, Connection.class, SEND, e, overRideLog);
            return null;
        }
    }
}
