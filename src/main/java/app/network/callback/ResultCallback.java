/*
 * Receives each NetResult from HttpClient.getSync, get and upload, through one of two methods.
 */
package app.network.callback;

import app.network.NetResult;

/**
 * Receives the result of an HTTP request: onSuccess for a 2xx answer, onFailure otherwise.
 */
public interface ResultCallback {
    void onSuccess(NetResult result);

    void onFailure(NetResult result);
}
