/*
 * Reorders the presenter's two country lists and pushes one of them to an RxJava subscriber. Each
 * of allCountries and selectedCountries is split into special and normal entries, and the normal
 * ones are sorted with the presenter's tracker comparator. Each list is then rebuilt in place with
 * the special entries first, in their original order. The useFirstList flag chosen at construction
 * picks which rebuilt list is emitted, and the emitted object is the presenter's own list rather
 * than a copy.
 */
package app.location.ads;

import com.proxy.flash.vpn.location.item.CountryMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CountryEmitter implements ObservableOnSubscribe<List<CountryMode>> {
    public final ServerSpeedTestPresenter owner;
    public final boolean useFirstList;

    @Override
    public void subscribe(ObservableEmitter<List<CountryMode>> emitter) {
        emitCountries(emitter);
    }

    public final void emitCountries(@NotNull ObservableEmitter<List<CountryMode>> on_next) {

        SpeedComparator speedmode_comparator = owner.tracker;
        // The same two buffers serve both passes, first over allCountries and then over
        // selectedCountries.
        ArrayList special_country_list = new ArrayList();
        ArrayList normal_country_list = new ArrayList();


        //split item in list
        for (CountryMode country_item : owner.allCountries) {
            if ((country_item).isSpecial()) {
                special_country_list.add(country_item);
            } else {
                normal_country_list.add(country_item);
            }
        }

        //sort each list
        Collections.sort(normal_country_list, speedmode_comparator);

        // Clearing and re-adding rewrites the presenter's list in place, so every holder of it
        // sees the new order. Example: [S1, N 300ms, S2, N 120ms] becomes [S1, S2, N 120ms, N
        // 300ms].
        owner.allCountries.clear();
        owner.allCountries.addAll(special_country_list);
        owner.allCountries.addAll(normal_country_list);

        // Emptied so the selected-country pass starts fresh; without this, the first pass's
        // entries would be appended into selectedCountries.
        special_country_list.clear();
        normal_country_list.clear();

        //split item in selected list
        for (CountryMode mode : owner.selectedCountries) {
            if (mode.isSpecial()) {
                special_country_list.add(mode);
            } else {
                normal_country_list.add(mode);
            }
        }

        //sort each list
        Collections.sort(normal_country_list, speedmode_comparator);

        owner.selectedCountries.clear();
        owner.selectedCountries.addAll(special_country_list);
        owner.selectedCountries.addAll(normal_country_list);


        //pick list to emit
        ArrayList<CountryMode> countries;
        // The flag set at construction decides which of the two reordered lists the subscriber
        // receives.
        if (useFirstList) {
            countries = owner.allCountries;
        } else {
            countries = owner.selectedCountries;
        }

        ObservableEmitter<List<CountryMode>> sub_object = on_next;
        // A null list goes to onError, since RxJava 2 disallows null items. A list is not
        // delivered once the subscriber has disposed.
        if (countries != null) {
            if (!sub_object.isDisposed()) {
                sub_object.onNext(countries);
            }

        } else {
            sub_object.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
        }
    }

    public CountryEmitter(ServerSpeedTestPresenter owner, boolean useFirstList) {
        this.owner = owner;
        this.useFirstList = useFirstList;
    }
}
