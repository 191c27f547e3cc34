/*
 * Keeps a stack of views and, on request, hides the topmost one that is still visible. Any hidden
 * views popped above it are discarded.
 */
package app.connect.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

public final class ViewStack {
    public View current;
    public final Stack<View> views = new Stack<>();

    // Pops views until a visible one is found and hides it.
    public final boolean hideTopVisible() {
        // An empty stack has nothing to hide, so the caller gets false at once.
        if (this.views.empty()) {
            return false;
        }
        View visibleView = null;
        while (true) {
            if (this.views.empty()) {
                break;
            }
            // Views that are not VISIBLE (0) are popped and dropped for good, not pushed back, so
            // one call can shrink the stack by several entries.
            View view = this.views.pop();
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            if (view.getVisibility() == 0) {
                visibleView = view;
                break;
            }
        }
        // current stays null when the stack ran out without a visible view, which gives false.
        this.current = visibleView;
        View top = this.current;
        if (top == null) {
            return false;
        }
        if (top != null) {
            top.setVisibility(View.GONE);
        }
        this.current = null;
        return true;
    }
}
