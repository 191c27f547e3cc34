/*
 * Same steps as IpCallback: the callback gets an empty string on failure, or the body on success.
 * The body is then read as a JSON object whose country and ip go to updateLocation under
 * DomainUtils.lock.
 */
package app.account2;

import app.network.NetResult;
import app.network.callback.ResultCallback;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class IpCallbackFallback implements ResultCallback {
    public final Function1 callback;
    public final boolean skipCountry;

    public IpCallbackFallback(Function1 callback, boolean skipCountry) {
        this.callback = callback;
        this.skipCountry = skipCountry;
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke("");
        }
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        Function1 callback = this.callback;
        if (callback != null) {
            String body = netResult.message;
            if (body == null) {
                body = "";
            }
            callback.invoke(body);
        }
        try {
            // A parse exception is swallowed, so a body that is not a JSON object still reaches
            // the callback but updates nothing.
            JSONObject json = new JSONObject(netResult.message);
            // skipCountry makes country null; absent fields become empty strings through
            // optString.
            String country = this.skipCountry ? null : json.optString("country");
            String ip = json.optString("ip");
            synchronized (DomainUtils.lock) {
                DomainUtils.instance.updateLocation(country, ip);
            }
        } catch (Exception unused) {
        }
    }
}
