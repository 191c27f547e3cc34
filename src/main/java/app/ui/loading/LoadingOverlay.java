/*
 * Shows a loading screen by inflating layout_loading and adding it to the view group given at
 * construction.
 */
package app.ui.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flashvpn.fast.unblock.unlimited.proxy.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingOverlay {
    public View loadingView;
    public final ViewGroup container;

    public LoadingOverlay(@NotNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.container = viewGroup;
        } else {
            Intrinsics.checkNotNullParameter(null, "viewGroup");
            throw null;
        }
    }

    public final void show(@NotNull Context context) {
        if (context != null) {
            // Each call inflates a fresh view and overwrites loadingView, so repeated calls add
            // further views and keep a reference only to the last one.
            this.loadingView = View.inflate(context, R.layout.layout_loading, null);
            if (this.container instanceof ConstraintLayout) {
                View view = this.loadingView;
                if (view != null) {
                    // -1 is MATCH_PARENT, so inside a ConstraintLayout the overlay fills both
                    // dimensions. Other containers apply their default layout params in addView.
                    view.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
                }
            }
            this.container.addView(this.loadingView);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }
}
