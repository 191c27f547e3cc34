package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import kotlin.LazyKt;
import c.e.e.q.FirebaseRemoteConfig;
import c.e.e.q.a.j_2;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.PaymentJumpAction;

public final class RemoteConfigManager {
    public FirebaseRemoteConfig remoteConfig;
    public static final SupportHolder holder = new SupportHolder(null);
    @NotNull
    public static final Lazy lazyFirestore = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SupportInstanceFactory.INSTANCE);

    /**
     * Fetches with the stored minimum interval, or with none in developer mode. It chains two
     * success steps and ends with a completion listener that runs action only on success.
     */
    public final void fetchConfig() {
        PaymentJumpAction action = PaymentJumpAction.noop;
        FirebaseRemoteConfig config = this.remoteConfig;
        ConfigFetchHandler fetchHandler = config.g;
        long interval = fetchHandler.j.c.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.a);
        // developer mode fetches without a minimum interval
        long effectiveInterval = fetchHandler.j.c.getBoolean("is_developer_mode_enabled", false) ? 0L : interval;
        fetchHandler.h.b()
                .continueWithTask(fetchHandler.e, fetchTask -> ConfigFetchHandler.a(fetchHandler, effectiveInterval, fetchTask))
                .onSuccessTask(c.e.e.q.e_2.a)
                .onSuccessTask(config.c, new c.e.e.q.c_2(config))
                .addOnCompleteListener(new FetchSuccessListener(action));
    }

    /**
     * Loads the defaults XML resource into a map and passes it to config.f. A parse error is
     * logged, and the entries read before it are kept.
     */
    public RemoteConfigManager(DefaultConstructorMarker marker) {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = instance;
        FirebaseRemoteConfig config = this.remoteConfig;

        Map<String, String> defaults = new HashMap<>();
        Context context = config.a;
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                String key = null;
                String parsingTagName = null;
                String parsingKey = null;
                int event = parser.getEventType();

                // The event codes are XmlPullParser's: 1 is END_DOCUMENT, 2 is START_TAG, 3 is
                // END_TAG and 4 is TEXT.
                while (true) {
                    if (event == 1) {
                        break;
                    }

                    if (event == 2) {
                        parsingTagName = parser.getName();
                    } else if (event == 3) {
                        // An entry needs both key and value text. If either is missing, the entry
                        // is dropped with a warning. Both are reset afterwards so a value never
                        // carries into the next entry.
                        if (parser.getName().equals("entry")) {
                            if (key != null && parsingKey != null) {
                                defaults.put(key, parsingKey);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }

                            key = null;
                            parsingKey = null;
                        }

                        // Clearing the tag name after every end tag stops later text from being
                        // credited to the last key or value tag.
                        parsingTagName = null;
                    } else if (event == 4 && parsingTagName != null) {
                        byte b = -1;
                        // The hash tests only pre-filter and equals decides, so b is 0 for "key",
                        // 1 for "value" and -1 for any other tag.
                        int hash = parsingTagName.hashCode();
                        if (hash != 106079) {
                            if (hash == 111972721 && parsingTagName.equals("value")) {
                                b = 1;
                            }
                        } else if (parsingTagName.equals("key")) {
                            b = 0;
                        }

                        // Text under any other tag is logged and ignored.
                        if (b != 0) {
                            if (b != 1) {
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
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

        // If the map cannot be built into a container, the constructor returns early and no
        // defaults are applied. The Tasks.forResult value is discarded.
        j_2 configContainer;
        try {
            c.e.e.q.a.i_2 builder = j_2.a();
            builder.a(defaults);
            configContainer = builder.a();
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
            return;
        }
        // The resulting task is neither kept nor awaited here.
        config.f.a(configContainer).onSuccessTask(c.e.e.q.a_2.a);
    }

}
