package app.config3;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.ad.config2.AdAnalytics;
import app.delegate.ApiEndpoints;

import base.prefs.ConfigStore;
import app.util.CoroutineResultUtil;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.UUID;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Preferences store named "main_config". Device id, first-use times and the daily-use marker live
 * here.
 */
public final class MainConfig extends ConfigStore {

    /**
     * Held in memory only, so it resets every process start and is never saved to the store.
     */
    public static boolean firstLaunch;
    public static final MainConfigHolder Companion = new MainConfigHolder();
    @NotNull
    public static final kotlin.Lazy instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainConfigFactory.INSTANCE);

    public static MainConfig getInstance() {
        return MainConfigHolder.Companion.getInstance();
    }

    public MainConfig() {
        super("main_config");
    }

    /**
     * A null argument ends in a thrown exception and nothing is written.
     */
    public final void setRecentUsedDays(@NotNull String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "days");
            throw null;
        }
        put("recent_used_days", str);
    }

    /**
     * Looks up the id in three places in turn: the stored preference, then the device id file,
     * then a newly built id. Whichever step gives a value, it is saved to the preference, so later
     * calls skip the file.
     */
    @NotNull
    public final String getDeviceId() {
        String a2 = get("device_id", null);
        if (a2 == null || a2.length() == 0) {
            Context d = APP.getAppContext();
            File a3 = CoroutineResultUtil.getDeviceIdFile(d);
            StringBuffer stringBuffer = new StringBuffer();
            try {
                FileInputStream fileInputStream = new FileInputStream(a3);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    int read = bufferedReader.read();
                    if (read <= -1) {
                        break;
                    }
                    stringBuffer.append((char) read);
                }
                bufferedReader.close();
                String stringBuffer2 = stringBuffer.toString();
                a2 = stringBuffer2;
            } catch (IOException e2) {
                e2.printStackTrace();
                a2 = null;
            }
            StringBuffer stringBuffer3 = new StringBuffer();
            String str = "";
            if (a2 == null || "".equals(a2)) {
                // Builds a new id from the IMEI and MAC address, or a random UUID, hashed with MD5
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) d.getSystemService("phone");
                    stringBuffer3.append(androidx.core.content.ContextCompat.checkSelfPermission(d, "android.permission.READ_PHONE_STATE") == 0
                            ? telephonyManager.getDeviceId() : "");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    stringBuffer3.append(CoroutineResultUtil.getMacAddress().replace(":", ""));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                if (stringBuffer3.length() <= 0) {
                    stringBuffer3.append(UUID.randomUUID().toString().replace("-", ""));
                }
                String stringBuffer4 = stringBuffer3.toString();
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(stringBuffer4.getBytes());
                    StringBuffer stringBuffer5 = new StringBuffer();
                    int length = digest.length;
                    // Each byte is made unsigned and written as two lowercase hex digits. For
                    // example, -1 becomes 255 and then "ff", and 10 becomes "0a". The 16 MD5 bytes
                    // give 32 characters.
                    for (int i2 = 0; i2 < length; i2++) {
                        int b2 = digest[i2];
                        if (b2 < 0) {
                            b2 += 256;
                        }
                        if (b2 < 16) {
                            stringBuffer5.append("0");
                        }
                        stringBuffer5.append(Integer.toHexString(b2));
                    }
                    str = stringBuffer5.toString().toLowerCase();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // The file copy lets the id be recovered when the preference is empty.
                if (stringBuffer3.length() > 0) {
                    File a4 = CoroutineResultUtil.getDeviceIdFile(d);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(a4);
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
                        outputStreamWriter.write(str);
                        outputStreamWriter.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                a2 = str;
            }
            Intrinsics.checkExpressionValueIsNotNull((Object) a2, "deviceId");
            put("device_id", a2);
        }
        if (a2 != null) {
            return a2;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Stores a millisecond timestamp under "first_use_version". A value of 0 means unset, and the
     * first call records the current time.
     */
    public final long getFirstUseTime() {
        long a2 = get("first_use_version", 0L);
        if (a2 != 0) {
            return a2;
        }
        long currentTimeMillis = System.currentTimeMillis();
        put("first_use_version", currentTimeMillis);
        return currentTimeMillis;
    }

    @Nullable
    public final String getGuideDefaultSku() {
        return get("guide_default_sku", null);
    }

    public final boolean hasUploadSuccess() {
        return get("has_upload_success", false);
    }

    @NotNull
    public final String getLastAvailableDomain() {
        String a2 = get("last_available_domain", ApiEndpoints.instance.getReleaseAdmin());
        if (a2 != null) {
            return a2;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Counts from 1. For example, 36 hours after first use gives 129600000 / 86400000 = 1, plus 1,
     * which is 2. Any time on the first day gives 1.
     */
    public final int getDaysSinceFirstUse() {
        long a2 = get("first_use_app", 0L);
        if (a2 == 0) {
            a2 = System.currentTimeMillis();
            put("first_use_app", a2);
        }
        return (int) ((System.currentTimeMillis() - a2) / 86400000 + 1);
    }

    public final boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Compares whole days since the epoch, so the day changes at UTC midnight, not local midnight.
     * On the first call of a new day it records now and clears the ad analytics prefs. The
     * clear is skipped when no day had been recorded yet.
     */
    public final boolean isUsedToday() {
        long a2 = get("last_used_day", 0L) / 86400000;
        boolean z = true;
        if (a2 != System.currentTimeMillis() / 86400000) {
            z = false;
        }
        if (!z) {
            put("last_used_day", System.currentTimeMillis());
            if (a2 != 0) {
                AdAnalytics.getInstance().prefs.edit().clear().apply();
            }
        }
        return z;
    }

    /**
     * Always returns "en", whatever the device locale is.
     */
    @Nullable
    public final String getLanguage() {
        return "en";
    }
}
