/*
 * Contract that a home screen view implements so callers can drive it. It covers connection state
 * and status text, loading and button state, duration, uptime and progress, notices and messages,
 * upgrade prompts, and native ads that can be shown, held as pending or removed.
 */
package app.home.connect;

import app.activity.receivers.ActivityViewCallback;

import ads.nativead.NativeAdBase;

import com.proxy.core.bg.BaseService;
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MainView extends ActivityViewCallback {

    void clearState();

    void hideLoading();

    void hideNotice();

    boolean isConnected();

    boolean isVpnRunning();

    void removeAd(@NotNull NativeAdBase nativeAdBase);

    void reset();

    void setButtonEnabled(boolean show);

    void setDisconnectable(boolean resultType);

    void setDuration(long duration);

    void setLoading(boolean show);

    /**
     * Takes a nullable ad, while showAd and removeAd require a non-null one.
     */
    void setPendingAd(@Nullable NativeAdBase nativeAdBase);

    void setRewardProgress(int seconds);

    void setProgressAnimated(int duration, boolean showAnimator);

    void setStatusText(@NotNull String showType, boolean force);

    void setUptime(long duration);

    void showAd(@NotNull NativeAdBase nativeAdBase);

    void showMessage(@NotNull String message);

    void showNotice();

    void showTitledMessage(@NotNull String countryCode, @NotNull String cityName);

    void showUpgrade(@NotNull UpgradeInfo upgradeInfo);

    void updateState(@NotNull BaseService.State state, boolean animate, boolean connect);
}
