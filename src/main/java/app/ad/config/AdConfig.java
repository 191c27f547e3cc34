/*
 * Immutable value holder for one ad position: four limits and the list of ad unit configs used
 * there. equals and hashCode cover the same six fields, so equal configs always hash alike and can
 * serve as map or set keys.
 */
package app.ad.config;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdConfig {
  public final AdPosition adPosition;

  public final int allShowLimit;

  public final int allClickLimit;

  public final int showLimit;

  public final int clickLimit;

  /**
   * The constructor stores this mutable ArrayList without copying it, so equality and hash follow
   * the list's current contents.
   */
  public final ArrayList<AdIdConfig> idList;

  @Override
  public String toString() {
    return "AdConfig(adPosition=" + this.adPosition + ", allShowLimit=" + this.allShowLimit
        + ", allClickLimit=" + this.allClickLimit + ", showLimit=" + this.showLimit + ", clickLimit="
        + this.clickLimit + ", idList=" + this.idList + ")";
  }

  @Override
  public int hashCode() {
    // Builds the hash with the usual multiply-by-31 chain over position, four limits and list. A
    // null position or list adds 0, so a config whose fields are all zero or null hashes to 0.
    int result = 0;
    AdPosition adPosition = this.adPosition;
    if (adPosition != null) {
      result = adPosition.hashCode();
    }
    return ((((((((result * 31 + this.allShowLimit) * 31 + this.allClickLimit) * 31 + this.showLimit)
            * 31 + this.clickLimit) * 31)
        + (this.idList != null ? this.idList.hashCode() : 0))));
  }

  @Override
  public boolean equals(@Nullable Object object) {
    boolean bool = true;
    if (this != object) {
      // Fields are compared in declaration order. idList uses the list's own equals, which
      // compares element by element and depends on order, so the same ids in a different order
      // make two configs unequal.
      if (object instanceof AdConfig) {
        AdConfig adConfig = (AdConfig)object;
        if (Intrinsics.areEqual(this.adPosition, adConfig.adPosition) && this
                .allShowLimit == adConfig.allShowLimit && this
                .allClickLimit == adConfig.allClickLimit && this
                .showLimit == adConfig.showLimit && this
                .clickLimit == adConfig.clickLimit) {
          if (Intrinsics.areEqual(this.idList, adConfig.idList)) {
            bool = true;
          } else {
            bool = false;
          }
        } else {
          bool = false;
        }
      } else {
        bool = false;

      }
    }
    return bool;
  }

  public AdConfig(@NotNull AdPosition adPosition, int allShowLimit, int allClickLimit, int showLimit, int clickLimit,
      @NotNull ArrayList<AdIdConfig> idList) {
    this.adPosition = adPosition;
    this.allShowLimit = allShowLimit;
    this.allClickLimit = allClickLimit;
    this.showLimit = showLimit;
    this.clickLimit = clickLimit;
    this.idList = idList;
  }
}
