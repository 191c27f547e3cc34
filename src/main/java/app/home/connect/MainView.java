package app.home.connect;

import app.activity.receivers.ActivityViewCallback;

import ads.nativead.NativeAdBase;

import com.proxy.core.bg.BaseService;
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Home screen view that the presenter drives.
 */
public interface MainView extends ActivityViewCallback {

    void clearState();

    void hideLoading();

    void hideNotice();

    boolean isConnected();

    boolean isVpnRunning();

    void removeAd(@NotNull NativeAdBase nativeAdBase);

    void reset();

    void setButtonEnabled(boolean z);

    void setDisconnectable(boolean z);

    void setDuration(long j);

    void setLoading(boolean z);

    /**
     * Accepts null, unlike showAd and removeAd, which require an ad.
     */
    void setPendingAd(@Nullable NativeAdBase nativeAdBase);

    void setRewardProgress(int i);

    void setProgressAnimated(int i, boolean z);

    void setStatusText(@NotNull String str, boolean z);

    void setUptime(long j);

    void showAd(@NotNull NativeAdBase nativeAdBase);

    void showMessage(@NotNull String str);

    void showNotice();

    void showTitledMessage(@NotNull String str, @NotNull String str2);

    void showUpgrade(@NotNull UpgradeInfo upgradeInfo);

    void updateState(@NotNull BaseService.State state, boolean z, boolean z2);
}
