/*
 * Holds one LiveData of an integer menu code that the landscape menu fragments set and observe; it
 * starts with no value, so observers see nothing until the first set.
 */
package com.taltator.ibpct.page.play;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The menu the landscape play page shows (the portrait menu type it was turned from, or one of
 * the landscape child menus), shared by the landscape menu fragments.
 */
public class LandscapeMenuViewModel extends ViewModel {
    private final MutableLiveData<Integer> landscapeMenuLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getLandscapeMenuLiveData() {
        return landscapeMenuLiveData;
    }
}
