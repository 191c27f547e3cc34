/*
 * Static holder of one connection-info string next to the State enum; deliver and
 * setConnectionInfo both overwrite it, and getConnectionInfo reads it, which is null until it is
 * first set.
 */
package com.proxy.core.bg;

/**
 * The VPN service's state, shared by the service and its clients (the ordinal crosses the binder),
 * and the connection info that the app delivers to the running service.
 */
public final class BaseService {
    public enum State {
        Idle, Connecting, Connected, Stopping, Stopped
    }

    /**
     * volatile, so a value written on one thread is seen by readers on another.
     */
    private static volatile String connectionInfo;

    private BaseService() {
    }

    /** Keeps the connection info that the app hands to the service (";"-separated key:::value). */
    public static void deliver(String info) {
        connectionInfo = info;
    }

    public static String getConnectionInfo() {
        return connectionInfo;
    }

    public static void setConnectionInfo(String info) {
        connectionInfo = info;
    }
}
