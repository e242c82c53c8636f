/*
 * A Room table of countries, keyed by the non-null domain abbreviation, each with its calling
 * code.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A country a phone number can be registered in: its domain abbreviation and its calling code
 * (without the "+").
 */
@Entity
public class MyCountry {
    @PrimaryKey
    @NonNull
    public String domainAbbreviation = "";

    public String code;
}
