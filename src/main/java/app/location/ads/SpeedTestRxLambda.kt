/*
 * Runs the country-list load off the main thread. CountryEmitter works on an IO scheduler with the
 * presenter and the activity's free-selection flag, and ServersSubscriber receives its results on
 * the Android main thread.
 */
package app.location.ads

import com.proxy.flash.vpn.location.ui.ServersActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpeedTestRxLambda(@JvmField val activity: ServersActivity) : (ServerSpeedTestPresenter) -> Unit {
    override fun invoke(presenter: ServerSpeedTestPresenter) {
        val freeSelected = ServersActivity.getFreeSelected(activity)
        Observable.create(CountryEmitter(presenter, freeSelected))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServersSubscriber(this))
    }
}
