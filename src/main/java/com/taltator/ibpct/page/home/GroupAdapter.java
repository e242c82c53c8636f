/*
 * Binds device groups into the shared group bar, keyed by group id and labelled with the group
 * name. The constructors choose where a tap's choice is kept.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;

import com.taltator.ibpct.model.room.entity.DeviceGroup;

/**
 * The device groups bar of the home device list.
 */
public class GroupAdapter extends GroupBarAdapter<DeviceGroup> {
    /**
     * A tap chooses the group in the view model's device group.
     */
    public GroupAdapter(Context context, HomeDeviceViewModel homeDeviceViewModel) {
        super(context, homeDeviceViewModel.getCurrentDeviceGrouplLiveData(), DeviceGroup::getGroupId, DeviceGroup::getGroupName);
    }

    /**
     * A tap chooses the group as the remembered home page choice.
     */
    public GroupAdapter(Context context) {
        // With null, the chosen id is read from and written to the runtime database's
        // single-choice row, which the favorites bar uses too.
        super(context, null, DeviceGroup::getGroupId, DeviceGroup::getGroupName);
    }
}
