package app.location.ads;

import com.proxy.flash.vpn.location.item.CountryMode;
import com.proxy.flash.vpn.location.ui.ServersActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * RxJava observer that receives the parsed country list for the servers screen, applies it to the
 * activity, redraws the list adapter and turns off the refresh indicator. Only onNext acts;
 * completion, errors and subscription do nothing here.
 */
public final class ServersSubscriber implements Observer<List<? extends CountryMode>> {
    public final SpeedTestRxLambda source;

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public ServersSubscriber(SpeedTestRxLambda speedTestRxLambda) {
        this.source = speedTestRxLambda;
    }

    @Override
    public void onNext(List<? extends CountryMode> list) {
        Intrinsics.checkParameterIsNotNull(list, "t");
        // The order matters: the data is applied first, so the adapter redraws with the new list
        // before the refresh indicator is cleared.
        ServersActivity.applyServers(this.source.activity, (List<CountryMode>) list);
        ServersActivity.getServerAdapter(this.source.activity).notifyDataSetChanged();
        ServersActivity.setRefreshing(this.source.activity, false);
    }
}
