/*
 * Works out the user's country on each getCountry call and posts it to a LiveData, so the call can
 * run on any thread while observers receive the value on the main thread.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.tools.LanguageManager;

import java.util.Locale;

/**
 * Finds the country the user is in, as an ISO 3166 code in upper case.
 */
public class LocaltionViewModel extends ViewModel {
    private final MutableLiveData<String> countryLiveData = new MutableLiveData<>();

    public LiveData<String> getCountryLiveData() {
        return countryLiveData;
    }

    /**
     * Takes the mobile network's country, else the SIM's, else the app language's region; posts
     * null when none is known.
     */
    public void getCountry() {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) Repository.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service only the app language's region is tried.
        if (telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = LanguageManager.getAppLocal().getCountry();
        }
        // Locale.US keeps upper-casing independent of the device's locale; e.g. "gb" becomes "GB".
        countryLiveData.postValue(TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US));
    }
}
