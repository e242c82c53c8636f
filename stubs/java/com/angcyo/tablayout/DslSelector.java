/*
 * Stand-in for DslTabLayout's DslSelector (com.angcyo.tablayout, not served here): which tab of
 * the strip is selected.
 */
package com.angcyo.tablayout;

public class DslSelector {
    int selectIndex = 0;

    public int getDslSelectIndex() {
        return selectIndex;
    }
}
