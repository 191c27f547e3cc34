/*
 * Immutable description of one ad unit: an enabled flag, source, priority, type, id, expiry time
 * and optional native display settings. equals and hashCode cover all seven fields in the same
 * order, so equal configs share a hash. toString labels adId as "id".
 */
package app.ad.config;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdIdConfig {
  public final boolean enable;

  /**
   * Nullable. When it is absent it adds 0 to the hash, and two configs match on this field only if
   * both lack it.
   */
  public final NativeAdConfig adControl;

  public final String adSource;

  public final int priority;

  public final String adType;

  public final String adId;

  public final long expiredTime;

  @Nullable
  public final NativeAdConfig getAdControl() {
    return this.adControl;
  }

  @Override
  public String toString() {
    return "AdIdConfig(enable=" + this.enable + ", adSource=" + this.adSource + ", priority=" + this.priority + ", adType=" + this.adType + ", id=" + this.adId + ", expiredTime=" + this.expiredTime + ", adControl=" + this.adControl + ")";
  }

  @Override
  public int hashCode() {
    int result = 0;
    int timeHash;
    // The flag enters the hash as 1 for true and 0 for false before the multiply-by-31 chain; null
    // strings add 0.
    if(this.enable) {
      result = 1;
    }

    int result2 = result * 31;
    String text = this.adSource;
    int textHash = 0;
    if(text != null) {
      textHash = text.hashCode();
    }

    result = ((result2 + textHash) * 31 + this.priority) * 31;
    text = this.adType;
    textHash = 0;
    if(text != null) {
      textHash = text.hashCode();
    }

    result2 = (result + textHash) * 31;
    text = this.adId;
    textHash = 0;
    if(text != null) {
      textHash = text.hashCode();
    }

    result = (result2 + textHash) * 31;
    long time = this.expiredTime;
    // Folds the 64-bit time into an int by xoring its high and low halves, as Long.hashCode does.
    // For example, 4,294,967,301 (high half 1, low half 5) gives 4.
    timeHash = (int)(time ^ time >>> 32);
    NativeAdConfig control = this.adControl;
    return (result + timeHash) * 31 + (control != null?control.hashCode():0);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if(this != other) {
      if(other instanceof AdIdConfig) {
        AdIdConfig config = (AdIdConfig)other;
        // Stops at the first field that differs. Strings and adControl are compared with the
        // null-safe Intrinsics.areEqual.
        if(this.enable == config.enable && Intrinsics.areEqual(this.adSource, config.adSource) && this.priority == config.priority && Intrinsics.areEqual(this.adType, config.adType) && Intrinsics.areEqual(this.adId, config.adId) && this.expiredTime == config.expiredTime && Intrinsics.areEqual(this.adControl, config.adControl)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public AdIdConfig(boolean enable, @NotNull String adSource, int priority, @NotNull String adType, @NotNull String adId, long expiredTime,
      @Nullable NativeAdConfig adControl) {
    this.enable = enable;
    this.adSource = adSource;
    this.priority = priority;
    this.adType = adType;
    this.adId = adId;
    this.expiredTime = expiredTime;
    this.adControl = adControl;
  }
}
