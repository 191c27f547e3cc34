/*
 * Keeps account state for the whole process in the ConfigStore named main_config, reached through
 * getInstance. The first call to getInstance creates the single instance under a lock. Getters use
 * fixed defaults, so a fresh store reports type and level free, not VIP, not logged in, and zero
 * times. UserStateHelper writes user_type and is_pro, which getUserType and isVipUser read back.
 */
package app.account;

import app.account2.DomainUtils;
import base.prefs.ConfigStore;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainConfig extends ConfigStore {

  public static MainConfig getInstance() {
    return (MainConfig) lazyConfig.getValue();
  }

  public MainConfig() {
    super("main_config");
  }

  public void setVipLevel(@Nullable String str) {
    // A null level is stored as "free", the same default that getVipLevel returns.
    if (str == null) {
      str = "free";
    }
    put("vip_level", str);
  }

  public long getVipExpireTime() {
    long expireTime = get("pro_expire_time", 0L);
    // The int day count is widened to long before it is multiplied by the 86,400,000 ms in a day,
    // so large counts do not overflow. For example, 3 present days add 259,200,000 ms to
    // pro_expire_time.
    return (((long) get("present_days", 0)) * 86400000)
        + expireTime;
  }

  @Nullable
  public String getUserEmail() {
    return get("user_email", null);
  }

  @NotNull
  public String getUserType() {
    String userType = prefs.getString("user_type", "free");
    if (userType == null) {
      Intrinsics.throwNpe();
    }
    return userType;
  }

  @NotNull
  public String getVipLevel() {
    String vipLevel = prefs.getString("vip_level", "free");
    if (vipLevel == null) {
      Intrinsics.throwNpe();
    }
    return vipLevel;
  }

  public boolean isVipUser() {
    return get("is_pro", false);
  }

  public boolean hasLogined() {
    return get("has_logined", false);
  }

  public void updateLastExpiredTime() {
    put("last_expired_time",
        DomainUtils.expireTime);
  }

  public long getLastExpiredTime() {
    return get("last_expired_time", 0L);
  }

  /** Records when the purchase page was last closed. */
  public void markPurchasePageClosed() {
    setLong("purchase_page_closed", System.currentTimeMillis());
  }

  public boolean isReserved() {
    return false;
  }

  public void setDeviceCount(int deviceCount) {
    // Negative counts are ignored and leave the stored value as it was; zero is stored.
    if(deviceCount >= 0) {
      put("device_count", deviceCount);
    }
  }

  public static final AccountConfigHolder Companion = AccountConfigHolder.INSTANCE;
  @NotNull
  public static final Lazy lazyConfig =
      kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainConfig::new);

}
