/*
 * Holds app-wide settings in the "main_config" store: a device id, first-use timestamps, the
 * last-used day, a fallback domain and a few flags. Reads go through get with a default and writes
 * go through put. Several getters store a value the first time they find none, so later calls
 * return that stored value. getDeviceId checks the store first, then a device id file, and only
 * then builds and hashes a new id, which it saves to both places. The singleton is created lazily
 * under synchronization, and firstLaunch is a static flag shared across the process.
 */
package app.config3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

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

public final class MainConfig extends ConfigStore {

    /**
     * It is static and never saved, so it resets whenever the process starts again. isFirstLaunch
     * only reads it.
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

    public final void setRecentUsedDays(@NotNull String str) {
        // A null argument throws a NullPointerException from the Kotlin parameter check, which
        // names the parameter "days".
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "days");
            throw null;
        }
        put("recent_used_days", str);
    }

    @NotNull
    public final String getDeviceId() {
        // Looks for the id in this order: the store, then the device id file, then a newly
        // generated hash. An empty string counts as missing at each step.
        String deviceId = get("device_id", null);
        if (deviceId == null || deviceId.length() == 0) {
            Context context = APP.getAppContext();
            File idFile = CoroutineResultUtil.getDeviceIdFile(context);
            StringBuffer text = new StringBuffer();
            try {
                FileInputStream fileInputStream = new FileInputStream(idFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // Reads the whole file one character at a time and stops when read returns -1 at
                // the end of the stream.
                while (true) {
                    int read = bufferedReader.read();
                    if (read <= -1) {
                        break;
                    }
                    text.append((char) read);
                }
                bufferedReader.close();
                deviceId = text.toString();
            } catch (IOException e) {
                e.printStackTrace();
                deviceId = null;
            }
            StringBuffer source = new StringBuffer();
            // Starts as an empty string and keeps that value if the MD5 step throws.
            String hashed = "";
            if (deviceId == null || "".equals(deviceId)) {
                // Builds a new id from the IMEI and MAC address, or a random UUID, hashed with MD5
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    // The IMEI is added only when READ_PHONE_STATE is granted; otherwise an empty
                    // string is added. Any exception just skips this part.
                    source.append(androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                            ? telephonyManager.getDeviceId() : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    source.append(CoroutineResultUtil.getMacAddress().replace(":", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If neither the IMEI nor the MAC gave any characters, a random UUID with its
                // dashes removed is used instead.
                if (source.length() <= 0) {
                    source.append(UUID.randomUUID().toString().replace("-", ""));
                }
                String sourceText = source.toString();
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(sourceText.getBytes());
                    StringBuffer hex = new StringBuffer();
                    int length = digest.length;
                    for (int i = 0; i < length; i++) {
                        // Java bytes are signed, so negative values are shifted into 0..255.
                        // Values under 16 get a leading zero so that every byte gives exactly two
                        // hex digits. For example, byte -1 becomes 255 and prints "ff", and byte
                        // 10 prints "0a".
                        int value = digest[i];
                        if (value < 0) {
                            value += 256;
                        }
                        if (value < 16) {
                            hex.append("0");
                        }
                        hex.append(Integer.toHexString(value));
                    }
                    hashed = hex.toString().toLowerCase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (source.length() > 0) {
                    // Writes the new hash to the same file that is read above, so a later call
                    // that finds no id in the store reads it from this file.
                    File copyFile = CoroutineResultUtil.getDeviceIdFile(context);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(copyFile);
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
                        outputStreamWriter.write(hashed);
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                deviceId = hashed;
            }
            Intrinsics.checkExpressionValueIsNotNull(deviceId, "deviceId");
            // Saves the id in the store so later calls skip both the file read and the generation
            // steps.
            put("device_id", deviceId);
        }
        if (deviceId != null) {
            return deviceId;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final long getFirstUseTime() {
        // Zero means no value has been saved yet. The first call stores the current time in
        // milliseconds, and every later call returns that same value.
        long firstUse = get("first_use_version", 0L);
        if (firstUse != 0) {
            return firstUse;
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
        // Falls back to the release admin endpoint when no domain has been saved.
        String domain = get("last_available_domain", ApiEndpoints.instance.getReleaseAdmin());
        if (domain != null) {
            return domain;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Counts from 1. For example, 36 hours after first use gives 129600000 / DAY_IN_MILLIS = 1, plus
     * 1, which is 2. Any time on the first day gives 1.
     */
    public final int getDaysSinceFirstUse() {
        // Uses its own key, separate from getFirstUseTime, and is filled in on the first call in
        // the same way.
        long firstUse = get("first_use_app", 0L);
        if (firstUse == 0) {
            firstUse = System.currentTimeMillis();
            put("first_use_app", firstUse);
        }
        return (int) ((System.currentTimeMillis() - firstUse) / DateUtils.DAY_IN_MILLIS + 1);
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
        // Dividing by DAY_IN_MILLIS turns a millisecond timestamp into a whole day count; a
        // missing value gives day 0.
        long lastDay = get("last_used_day", 0L) / DateUtils.DAY_IN_MILLIS;
        boolean usedToday = true;
        if (lastDay != System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
            usedToday = false;
        }
        if (!usedToday) {
            put("last_used_day", System.currentTimeMillis());
            if (lastDay != 0) {
                AdAnalytics.getInstance().prefs.edit().clear().apply();
            }
        }
        return usedToday;
    }

    @Nullable
    public final String getLanguage() {
        // Always returns "en"; nothing is read from the store or from the system locale.
        return "en";
    }
}
