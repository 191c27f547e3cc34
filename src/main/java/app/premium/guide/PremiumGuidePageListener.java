/*
 * Keeps the onboarding pager's decorations in step with the selected page. It shows the enter
 * layout only on the last page, marks that page's indicator dot as selected and all others as
 * unselected, and records an analytics action for pages 0 to 4. The indicator list is read from
 * the activity at each use, and a null list throws. Scroll callbacks are ignored.
 */
package app.premium.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import app.analytics2.AnalyticsManager;

import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumGuidePageListener implements ViewPager.OnPageChangeListener {
    public final PremiumGuideActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public PremiumGuidePageListener(PremiumGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator count decides which page counts as last, so the list must hold one image
        // view per page.
        ArrayList indicators = PremiumGuideActivity.getIndicators(this.activity);
        if (indicators != null) {
            int size = indicators.size();
            // The enter layout shows only on the last page. With 5 indicators, only page 4 makes
            // it VISIBLE, and every other page hides it with GONE.
            if (position == size - 1) {
                RelativeLayout enterLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_enter);
                Intrinsics.checkExpressionValueIsNotNull(enterLayout, "layout_enter");
                enterLayout.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout enterLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_enter);
                Intrinsics.checkExpressionValueIsNotNull(enterLayout, "layout_enter");
                enterLayout.setVisibility(View.GONE);
            }
            // Each pass sets the selected dot again, and for every other index it sets that
            // index's dot to unselected. With 3 dots and position 1, dot 1 ends selected and dots
            // 0 and 2 unselected. When the list is not empty, a position at or past its size
            // throws from get.
            for (int index = 0; index < size; index++) {
                ArrayList indicators2 = PremiumGuideActivity.getIndicators(this.activity);
                if (indicators2 != null) {
                    ((ImageView) indicators2.get(position)).setImageResource(R.drawable.point_selected);
                    if (position != index) {
                        ArrayList indicators3 = PremiumGuideActivity.getIndicators(this.activity);
                        if (indicators3 != null) {
                            ((ImageView) indicators3.get(index)).setImageResource(R.drawable.point_unselected);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        continue;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Analytics names use the page number plus one, so page 0 logs newuser_1_show and page
            // 4 logs newuser_5_show. Pages beyond 4 log nothing.
            switch (position) {
                case 0:
                    AnalyticsManager.getInstance().trackAction("newuser_1_show");
                    return;
                case 1:
                    AnalyticsManager.getInstance().trackAction("newuser_2_show");
                    return;
                case 2:
                    AnalyticsManager.getInstance().trackAction("newuser_3_show");
                    return;
                case 3:
                    AnalyticsManager.getInstance().trackAction("newuser_4_show");
                    return;
                case 4:
                    AnalyticsManager.getInstance().trackAction("newuser_5_show");
                    return;
                default:
                    return;
            }
        } else {
            // A null indicator list throws here instead of skipping the update.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
