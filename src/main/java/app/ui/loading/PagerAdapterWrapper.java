/*
 * Wraps a PagerAdapter and passes each overridden adapter call straight to it, so a subclass can
 * replace single calls and keep the delegate's behaviour for the rest.
 */
package app.ui.loading;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/** Forwards every adapter call to the wrapped adapter. */
public class PagerAdapterWrapper extends PagerAdapter {
    /**
     * Supplies the count, pages, titles and saved state for every forwarded call.
     */
    @NonNull
    public final PagerAdapter delegate;

    public PagerAdapterWrapper(@NonNull PagerAdapter adapter) {
        this.delegate = adapter;
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public float getPageWidth(int position) {
        return this.delegate.getPageWidth(position);
    }

    /**
     * Observers registered or removed through the wrapper live on the delegate, so change
     * notifications sent by the delegate reach them.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.unregisterDataSetObserver(dataSetObserver);
    }

    /**
     * Objects returned by the delegate's instantiateItem come back here and in destroyItem and
     * getItemPosition, so only the delegate knows what they mean.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return this.delegate.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        this.delegate.setPrimaryItem(viewGroup, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.delegate.getPageTitle(position);
    }

    /**
     * The saved Parcelable is in the delegate's own format and is handed back unchanged to its
     * restoreState.
     */
    @Override
    public Parcelable saveState() {
        return this.delegate.saveState();
    }

    @Override
    public int getItemPosition(Object object) {
        return this.delegate.getItemPosition(object);
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        this.delegate.finishUpdate(viewGroup);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return this.delegate.instantiateItem(viewGroup, position);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        this.delegate.destroyItem(viewGroup, position, object);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        this.delegate.restoreState(parcelable, classLoader);
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        this.delegate.startUpdate(viewGroup);
    }
}
