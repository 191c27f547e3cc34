package app.ad.loader;

import app.ad.listener.AdEventListener;
import ads.nativead.AdWrapper;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

/**
 * 广告位监听器 - 用于在加载成功时缓存广告
 */
public final class PositionAdListener extends AdEventListener {

    /**
     * Fixed at construction; its name is the cache key.
     */
    public final AdPosition position;

    public PositionAdListener(AdPosition position) {
        super();
        this.position = position;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper ad, boolean fromCache) {
        // 缓存成功加载的广告
        // Stored under the position name whether or not fromCache is set.
        AdCache.getAdMap().put(position.getPositionName(), ad);
    }
}
