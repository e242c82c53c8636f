/*
 * Binds favorites folders into the shared group bar, keyed by each folder's id and labelled with
 * its folder name. The two constructors differ only in where a tap's choice is kept.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;

import com.taltator.ibpct.model.room.entity.FavoriteGroup;

/**
 * The favorites folders bar of the home favorites list.
 */
public class FavoriteGroupAdapter extends GroupBarAdapter<FavoriteGroup> {
    /**
     * A tap chooses the folder in the view model's favorites folder.
     */
    public FavoriteGroupAdapter(Context context, HomeDeviceViewModel homeDeviceViewModel) {
        super(context, homeDeviceViewModel.getCurrentFavoriteGrouplLiveData(), FavoriteGroup::getId, FavoriteGroup::getGroupName);
    }

    /**
     * A tap chooses the folder as the remembered home page choice.
     */
    public FavoriteGroupAdapter(Context context) {
        // With null, GroupBarAdapter reads and writes the chosen id through the runtime database's
        // single-choice row instead of a LiveData.
        super(context, null, FavoriteGroup::getId, FavoriteGroup::getGroupName);
    }
}
