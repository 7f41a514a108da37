package com.obletia.connection.cconst;

/**
 * The server's endpoints; each constant stands for its path.
 */
public enum CConnection {
    EVENTS("events"),
    INF("inf");

    private final String path;

    CConnection(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
