/*
 * Owns the app's Firebase Remote Config object and seeds it with defaults from the
 * remote_config_defaults XML resource. The constructor walks that resource with a pull parser,
 * collects each entry's key and value text into a map and hands the map to setDefaultsAsync.
 * fetchConfig then fetches and activates server values, and FetchSuccessListener runs
 * PaymentJumpAction.noop on success.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import kotlin.LazyKt;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.proxy.flash.vpn.base.APP;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.google.android.gms.tasks.Tasks;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.PaymentJumpAction;

public final class RemoteConfigManager {
    public FirebaseRemoteConfig remoteConfig;
    public static final RemoteConfigHolder holder = new RemoteConfigHolder();
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteConfigFactory.INSTANCE);

    /**
     * The shared manager, built on first access.
     */
    public static RemoteConfigManager getInstance() {
        return holder.getInstance();
    }

    /**
     * Nothing here waits for the fetch, so values read before the task completes come from
     * defaults or an earlier activation.
     */
    public final void fetchConfig() {
        PaymentJumpAction action = PaymentJumpAction.noop;
        FirebaseRemoteConfig config = this.remoteConfig;
        config.fetchAndActivate().addOnCompleteListener(new FetchSuccessListener(action));
    }

    /**
     * Loads the defaults XML resource into a map and passes it to setDefaultsAsync. A parse error
     * is logged, and the entries read before it are kept.
     */
    public RemoteConfigManager() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = instance;
        FirebaseRemoteConfig config = this.remoteConfig;

        // A HashMap keeps one value per key, so a key repeated in the XML keeps the last entry's
        // value.
        Map<String, String> defaults = new HashMap<>();
        Context context = APP.getAppContext();
        try {
            Resources resources = context.getResources();
            // A null Resources logs an error and leaves defaults empty, and setDefaultsAsync still
            // runs with the empty map.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                String key = null;
                String parsingTagName = null;
                String parsingKey = null;
                int event = parser.getEventType();

                // The event codes are XmlPullParser's, read until END_DOCUMENT.
                while (true) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        break;
                    }

                    // parsingTagName records the element whose text is being read. Clearing it at
                    // every END_TAG stops text between tags from being taken as a key or value.
                    if (event == XmlPullParser.START_TAG) {
                        parsingTagName = parser.getName();
                    } else if (event == XmlPullParser.END_TAG) {
                        // An entry is stored only when both key and value text were seen inside
                        // it. Both are reset afterwards so one entry's text cannot carry into the
                        // next: <entry><key>a</key><value>1</value></entry> adds a -> 1.
                        if (parser.getName().equals("entry")) {
                            if (key != null && parsingKey != null) {
                                defaults.put(key, parsingKey);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }

                            key = null;
                            parsingKey = null;
                        }

                        parsingTagName = null;
                    } else if (event == XmlPullParser.TEXT && parsingTagName != null) {
                        // b stays -1 unless the hash test passes and the name equals "key" (b = 0)
                        // or "value" (b = 1). Text under any other tag, -1, only logs a warning.
                        byte b = -1;
                        int hash = parsingTagName.hashCode();
                        if (hash != 106079) {
                            if (hash == 111972721 && parsingTagName.equals("value")) {
                                b = 1;
                            }
                        } else if (parsingTagName.equals("key")) {
                            b = 0;
                        }

                        if (b != 0) {
                            if (b != 1) {
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
                                // parsingKey receives the value text, while key receives the key
                                // text.
                                parsingKey = parser.getText();
                            }
                        } else {
                            key = parser.getText();
                        }
                    }

                    event = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // setDefaultsAsync returns a Task that is not awaited, so the defaults may be applied only
        // after the constructor returns.
        config.setDefaultsAsync(defaults);
    }

}
