/*
 * Reports an IP lookup body to an optional callback and then records the lookup. onSuccess passes
 * the body, or an empty string if it is null, and then passes country and ip from the body to
 * updateLocation under DomainUtils.lock.
 */
package app.account2;

import app.network.NetResult;
import app.network.callback.ResultCallback;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class IpCallback implements ResultCallback {
    public final Function1 callback;
    public final boolean skipCountry;

    public IpCallback(Function1 callback, boolean skipCountry) {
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
            // Any exception while parsing is swallowed, so a body that is not a JSON object still
            // reaches the callback but leaves the location unchanged.
            JSONObject json = new JSONObject(netResult.message);
            // With skipCountry set, country is passed as null; fields missing from the body come
            // back from optString as empty strings.
            String country = this.skipCountry ? null : json.optString("country");
            String ip = json.optString("ip");
            synchronized (DomainUtils.lock) {
                DomainUtils.instance.updateLocation(country, ip);
            }
        } catch (Exception unused) {
        }
    }
}
