/*
 * Turns an OkHttp response or failure into a plain value that outlives the response, because the
 * body text and headers are copied inside the constructors. There are four constructors, one per
 * case: no request made, an unsuccessful answer, an answer, and an exception. code, message and
 * errorMessage are filled or left null according to the case.
 */
package app.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP result: the status code, the body text, the response headers, and the error when the
 * request failed. A request that never got an answer has code -3; one that could not be made, -2.
 */
public final class NetResult {
    public final int code;
    public final String message;
    public final String errorMessage;
    public final Exception exception;
    /**
     * Keys are stored in lower case, so headers must be looked up in lower case. For a repeated
     * header, only the value returned by response.header is kept, which is the last one.
     */
    public final Map<String, String> headers = new HashMap<>();
    private final boolean successful;

    /** A request that could not be made. */
    public NetResult(String errorMessage) {
        this.code = -2;
        this.message = null;
        this.errorMessage = errorMessage;
        this.exception = null;
        this.successful = false;
    }

    /** An answer that is not a success. */
    public NetResult(String errorMessage, Response response) {
        this.code = response.code();
        // Read here while the response is still open; the caller closes it afterwards.
        this.message = bodyOf(response);
        this.errorMessage = errorMessage;
        this.exception = null;
        this.successful = false;
        readHeaders(response);
    }

    /** A successful answer. */
    public NetResult(Response response) {
        this.code = response.code();
        this.message = bodyOf(response);
        this.errorMessage = null;
        this.exception = null;
        // Taken from the response itself, so a non-2xx answer passed here is still marked
        // unsuccessful.
        this.successful = response.isSuccessful();
        readHeaders(response);
    }

    /** A request that got no answer. */
    public NetResult(Exception exception) {
        this.code = -3;
        this.message = null;
        // getMessage can be null, so errorMessage can be null in this case as well.
        this.errorMessage = exception.getMessage();
        this.exception = exception;
        this.successful = false;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Exception getError() {
        return exception;
    }

    private void readHeaders(Response response) {
        for (String name : response.headers().names()) {
            headers.put(name.toLowerCase(java.util.Locale.ROOT), response.header(name));
        }
    }

    private static String bodyOf(Response response) {
        ResponseBody body = response.body();
        try {
            // string() reads the whole body into memory and can be read only once. A read failure
            // leaves message null without making the result a failure.
            return body == null ? null : body.string();
        } catch (IOException e) {
            return null;
        }
    }
}
