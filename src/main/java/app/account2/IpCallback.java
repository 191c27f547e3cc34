package app.account2;

import app.network.NetResult;
import app.network.callback.ResultCallback;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Reads "country" and "ip" from a JSON body. CountryCallback reads "country_code" from a parsed
 * result instead.
 */
public final class IpCallback implements ResultCallback {
    public final Function1 callback;
    public final boolean skipCountry;

    public IpCallback(Function1 function1, boolean z) {
        this.callback = function1;
        this.skipCountry = z;
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke("");
        }
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        // The callback gets the raw body before parsing, so it is still invoked when the body is
        // not valid JSON.
        Function1 function1 = this.callback;
        if (function1 != null) {
            String str = netResult.message;
            if (str == null) {
                str = "";
            }
            function1.invoke(str);
        }
        // A null or malformed body throws inside this block and is swallowed, leaving the location
        // unchanged.
        try {
            JSONObject jSONObject = new JSONObject(netResult.message);
            // skipCountry passes null for country, so only the ip is sent to updateLocation.
            String country = this.skipCountry ? null : jSONObject.optString("country");
            String ip = jSONObject.optString("ip");
            DomainUtils instance = DomainUtils.instance;
            synchronized (DomainUtils.lock) {
                DomainUtils.instance.updateLocation(country, ip);
            }
        } catch (Exception unused) {
        }
    }
}
