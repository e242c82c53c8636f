/*
 * Holds three MutableLiveData that the device tab's pages read and write directly. Each starts
 * with no value, so getValue returns null until something sets it.
 */
package com.taltator.ibpct.page.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State that the device tab shares with its device and favorites pages: the chosen device group,
 * the chosen favorites folder, and a page's request to its host (2: show the add-device options;
 * the host sets it back to 0).
 */
public class HomeDeviceViewModel extends ViewModel {
    /**
     * GroupAdapter writes this on a tap, and FavoriteGroupAdapter writes the favorites one.
     */
    private final MutableLiveData<Long> currentDeviceGroupLiveData = new MutableLiveData<>();
    private final MutableLiveData<Long> currentFavoriteGroupLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> currentActionLiveData = new MutableLiveData<>();

    public MutableLiveData<Long> getCurrentDeviceGrouplLiveData() {
        return currentDeviceGroupLiveData;
    }

    public MutableLiveData<Long> getCurrentFavoriteGrouplLiveData() {
        return currentFavoriteGroupLiveData;
    }

    public MutableLiveData<Integer> getCurrentActionLiveData() {
        return currentActionLiveData;
    }
}
