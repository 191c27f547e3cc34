package app.ad.listener;

import ads.nativead.AdWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * 广告监听器
 */
public abstract class AdEventListener {

    /**
     * 错误回调
     * @param message 错误信息
     */
    public void onError(@NotNull String message) {
    }

    /**
     * 广告已打开
     */
    public void onAdShown() {
    }

    /**
     * 广告加载完成回调
     * @param adWrapper 广告包装对象
     * @param fromCache 是否从缓存加载
     */
    public abstract void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache);

    /**
     * 广告点击
     */
    public void onAdClicked() {
    }

    /**
     * 广告曝光
     */
    public void onAdImpression() {
    }

    /**
     * 广告关闭
     */
    public void onAdClosed() {
    }
}
