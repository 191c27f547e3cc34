/*
 * Immutable display settings for a native ad: two float values (topStyle and skipRange), a skip
 * time, a skipAds flag and five enable flags. hashCode works on the floats' bit patterns and
 * equals uses Float.compare, so the two agree on which objects match. Only skipRange and skipTime
 * have getters; the other fields are read directly as public fields.
 */
package app.ad.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdConfig {
  public final float topStyle;


  public final float getSkipRange() {
    return this.skipRange;
  }

  public final int getSkipTime() {
    return this.skipTime;
  }
  public final float skipRange;

  public final int skipTime;

  public final boolean skipAds;

  public final boolean iconEnable;

  public final boolean titleEnable;

  public final boolean descEnable;

  public final boolean imgEnable;

  public final boolean ctaEnable;

  @Override
  @NotNull
  public String toString() {
    return "NativeAdConfig(isTopStyle=" + this.topStyle + ", skipRange=" + this.skipRange + ", skipTime=" + this.skipTime + ", skipAds=" + this.skipAds + ", iconEnable=" + this.iconEnable + ", titleEnable=" + this.titleEnable + ", descEnable=" + this.descEnable + ", imgEnable=" + this.imgEnable + ", ctaEnable=" + this.ctaEnable + ")";
  }

  @Override
  public int hashCode() {
    // floatToIntBits gives 0.0f and -0.0f different bits (0 and 0x80000000) and gives every NaN
    // the same bits. Float.compare in equals draws the same lines, so equal objects always share a
    // hash.
    int result = Float.floatToIntBits(this.topStyle) * 31 + Float.floatToIntBits(this.skipRange);
    result = result * 31 + this.skipTime;
    // Each flag adds 1 or 0, and the running total is multiplied by 31 before the next field. For
    // example, both floats 0, skipTime 5 and every flag false gives 5 × 31^6, wrapped to int.
    int flag = this.skipAds ? 1 : 0;
    result = (result * 31 + flag) * 31;
    flag = this.iconEnable ? 1 : 0;
    result = (result + flag) * 31;
    flag = this.titleEnable ? 1 : 0;
    result = (result + flag) * 31;
    flag = this.descEnable ? 1 : 0;
    result = (result + flag) * 31;
    flag = this.imgEnable ? 1 : 0;
    result = (result + flag) * 31;
    flag = this.ctaEnable ? 1 : 0;
    return result + flag;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if(this != other) {
      if(other instanceof NativeAdConfig) {
        NativeAdConfig config = (NativeAdConfig)other;
        // Fields are compared in declaration order, stopping at the first mismatch.
        if(Float.compare(this.topStyle, config.topStyle) == 0 && Float.compare(this.skipRange, config.skipRange) == 0 && this.skipTime == config.skipTime && this.skipAds == config.skipAds && this.iconEnable == config.iconEnable && this.titleEnable == config.titleEnable && this.descEnable == config.descEnable && this.imgEnable == config.imgEnable && this.ctaEnable == config.ctaEnable) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public NativeAdConfig(float topStyle, float skipRange, int skipTime, boolean skipAds, boolean iconEnable, boolean titleEnable, boolean descEnable,
      boolean imgEnable, boolean ctaEnable) {
    this.topStyle = topStyle;
    this.skipRange = skipRange;
    this.skipTime = skipTime;
    this.skipAds = skipAds;
    this.iconEnable = iconEnable;
    this.titleEnable = titleEnable;
    this.descEnable = descEnable;
    this.imgEnable = imgEnable;
    this.ctaEnable = ctaEnable;
  }
}
