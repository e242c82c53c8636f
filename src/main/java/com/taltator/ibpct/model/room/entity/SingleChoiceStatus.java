/*
 * A Room table of remembered choices, one row per fixed id. The id is never generated, so each
 * place in the UI reads and writes only its own row.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One remembered single choice, keyed by a fixed id per place in the UI (2006 holds the group
 * chosen on the home page's device or favorites list); chooseDataId is the id of the chosen item.
 */
@Entity
public class SingleChoiceStatus {
    @PrimaryKey
    private int id;

    private long chooseDataId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getChooseDataId() {
        return chooseDataId;
    }

    public void setChooseDataId(long chooseDataId) {
        this.chooseDataId = chooseDataId;
    }
}
