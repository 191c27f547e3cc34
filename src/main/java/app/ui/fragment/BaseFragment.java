/*
 * Fragment base that keeps an optional view cache and empties it in onDestroyView, after the
 * superclass call, so the entries are dropped once the view is destroyed.
 */
package app.ui.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment {
    @Nullable
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
