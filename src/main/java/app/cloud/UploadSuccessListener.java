package app.cloud;

import c.e.e.r.M;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UploadSuccessListener<TResult> implements OnSuccessListener {
    public final LogZipUploadCoroutine owner;

    public UploadSuccessListener(LogZipUploadCoroutine coroutine) {
        this.owner = coroutine;
    }

    /**
     * Success always reports true with a null message. The task snapshot is not passed on.
     */
    @Override
    public void onSuccess(Object o) {
        M.a_2 taskSnapshot = (M.a_2) o;
        owner.callback.invoke(true, null);
    }
}
