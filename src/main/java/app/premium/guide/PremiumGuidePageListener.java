package app.premium.guide;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import app.analytics2.AnalyticsManager;

import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the indicator dots, the enter button and page-view analytics in step with the selected
 * guide page.
 */
public final class PremiumGuidePageListener implements ViewPager.OnPageChangeListener {
    public final PremiumGuideActivity activity;

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public PremiumGuidePageListener(PremiumGuideActivity premiumGuideActivity) {
        this.activity = premiumGuideActivity;
    }

    /**
     * Throws NullPointerException if the activity's indicator list is null. That also applies when
     * it becomes null between reads inside the loop.
     */
    @Override
    public void onPageSelected(int i) {
        ArrayList indicators = PremiumGuideActivity.getIndicators(this.activity);
        if (indicators != null) {
            int size = indicators.size();
            // The enter layout shows only on the last page. With 5 indicators, only page 4 makes
            // it VISIBLE (0), and every other page hides it with GONE (8).
            if (i == size - 1) {
                RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_enter);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "layout_enter");
                relativeLayout.setVisibility(0);
            } else {
                RelativeLayout relativeLayout2 = (RelativeLayout) this.activity.findViewById(R.id.layout_enter);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout2, "layout_enter");
                relativeLayout2.setVisibility(8);
            }
            // With an empty list the loop does not run and no dot image is changed. Otherwise the
            // selected dot is set on every pass, and all other dots are set unselected.
            for (int i2 = 0; i2 < size; i2++) {
                ArrayList indicators2 = PremiumGuideActivity.getIndicators(this.activity);
                if (indicators2 != null) {
                    ((ImageView) indicators2.get(i)).setImageResource(R.drawable.point_selected);
                    if (i != i2) {
                        ArrayList indicators3 = PremiumGuideActivity.getIndicators(this.activity);
                        if (indicators3 != null) {
                            ((ImageView) indicators3.get(i2)).setImageResource(R.drawable.point_unselected);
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
            // Only pages 0 to 4 report a show event, numbered one higher than the page index.
            // Later pages report nothing.
            switch (i) {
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
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
