package app.ui.loading;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** Forwards every adapter call to the wrapped adapter. */
public class PagerAdapterWrapper extends b.C.a.a_2 {
    /**
     * Every override passes its arguments through unchanged, so a subclass overrides only the
     * calls it wants to alter. Observers given to this wrapper are handed straight to the
     * delegate.
     */
    @NonNull
    public final b.C.a.a_2 delegate;

    /**
     * The adapter is not null-checked here, so a null delegate fails at the first forwarded call.
     */
    public PagerAdapterWrapper(@NonNull b.C.a.a_2 adapter) {
        this.delegate = adapter;
    }

    @Override
    public int a() {
        return this.delegate.a();
    }

    @Override
    public float b(int position) {
        return this.delegate.b(position);
    }

    @Override
    public void c(DataSetObserver dataSetObserver) {
        this.delegate.c(dataSetObserver);
    }

    @Override
    public boolean a(View view, Object object) {
        return this.delegate.a(view, object);
    }

    @Override
    public void b(ViewGroup viewGroup, int position, Object object) {
        this.delegate.b(viewGroup, position, object);
    }

    @Override
    public CharSequence a(int position) {
        return this.delegate.a(position);
    }

    @Override
    public Parcelable b() {
        return this.delegate.b();
    }

    @Override
    public int a(Object object) {
        return this.delegate.a(object);
    }

    @Override
    public void b(ViewGroup viewGroup) {
        this.delegate.b(viewGroup);
    }

    @Override
    public Object a(ViewGroup viewGroup, int position) {
        return this.delegate.a(viewGroup, position);
    }

    @Override
    public void a(ViewGroup viewGroup, int position, Object object) {
        this.delegate.a(viewGroup, position, object);
    }

    @Override
    public void a(DataSetObserver dataSetObserver) {
        this.delegate.a(dataSetObserver);
    }

    @Override
    public void a(Parcelable parcelable, ClassLoader classLoader) {
        this.delegate.a(parcelable, classLoader);
    }

    @Override
    public void a(ViewGroup viewGroup) {
        this.delegate.a(viewGroup);
    }
}
