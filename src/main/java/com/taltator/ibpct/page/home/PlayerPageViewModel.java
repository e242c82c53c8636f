package com.taltator.ibpct.page.home;

import androidx.lifecycle.ViewModel;

/**
 * The live page's activity-scoped view model; the page keeps its state in the player layer.
 */
public class PlayerPageViewModel extends ViewModel {
}
