/*
 * Relation holder pairing a cruise step with the PresetItem whose hashId equals the step's
 * presetItemHashId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruiseChild;

/**
 * A cruise step with the preset it points at (null when that preset is not stored).
 */
public class CruisePresetItem {
    @Embedded
    public PtzCruiseChild ptzCruiseChild;

    @Relation(parentColumn = "presetItemHashId", entityColumn = "hashId")
    public PresetItem presetItem;
}
