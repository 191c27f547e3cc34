/*
 * Turns a finished location lookup into a location update. onFailure only gives the fetch's
 * callback an empty string. onSuccess parses the body with DomainUtils.parseResponse, reports the
 * body, and then writes country and ip. That write is synchronized on DomainUtils.lock, the same
 * lock IpCallback and IpCallbackFallback take around updateLocation.
 */
package app.account2;

import app.network.NetResult;
import app.network.callback.ResultCallback;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the location lookup response. The raw body goes to fetch.callback, and country and ip
 * go to DomainUtils.
 */
public final class CountryCallback implements ResultCallback {
    public final IpLocationFetch fetch;

    public CountryCallback(IpLocationFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        Function1 callback = this.fetch.callback;
        if (callback != null) {
            callback.invoke("");
        }
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        String country;
        ResultInfo resultInfo = DomainUtils.instance.parseResponse(netResult.message);
        Function1 callback = this.fetch.callback;
        if (callback != null) {
            String body = netResult.message;
            if (body == null) {
                body = "";
            }
            callback.invoke(body);
        }
        // When the fetch is a refresh, country goes to updateLocation as null while ip is still
        // sent; otherwise a missing parsed result gives an empty country.
        if (this.fetch.refresh) {
            country = null;
        } else {
            if (resultInfo == null || resultInfo.result == null) {
                country = "";
            } else {
                country = resultInfo.result.optString("country_code");
                if (country == null) {
                    country = "";
                }
            }
        }
        // ip is null rather than empty when no result was parsed, whether or not this is a
        // refresh.
        String ip = (resultInfo == null || resultInfo.result == null) ? null : resultInfo.result.optString("ip");
        synchronized (DomainUtils.lock) {
            DomainUtils.instance.updateLocation(country, ip);
        }
    }
}
