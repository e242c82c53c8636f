/*
 * Stand-in for DslTabLayoutConfig (com.angcyo.tablayout, not served here): the listener a
 * DslTabLayout tells of each selection, with the tab selected before, the tabs selected now,
 * whether the same tab was selected again and whether a tap did it.
 */
package com.angcyo.tablayout;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class DslTabLayoutConfig {
    Function4<View, List<? extends View>, Boolean, Boolean, Unit> onSelectViewChange;

    public void setOnSelectViewChange(Function4<View, List<? extends View>, Boolean, Boolean, Unit> onSelectViewChange) {
        this.onSelectViewChange = onSelectViewChange;
    }
}
