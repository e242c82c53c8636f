/*
 * A plain object for one package that can be bought. It is Serializable together with its nested
 * Price, so the whole item, price included, can go through Java serialization.
 */
package com.taltator.ibpct.model.room.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One package that can be bought: cspId names it to the server. storageMax "0" and channelNum 0
 * mean no limit; serviceCycle counts months, lifeCycle the days a recording is kept.
 */
public class SelfCloudPackageMenuItem implements Serializable {
    public String cspId;

    public String name;

    public Price price;

    public String storageMax;

    public int serviceCycle;

    /**
     * 0 means any number of channels, so a check must read 0 as unlimited, not as none.
     */
    public int channelNum;

    public int lifeCycle;

    public boolean free;

    public String label;

    /**
     * The user's devices this package cannot serve.
     */
    public List<String> unsupportedDeviceList;

    /**
     * Prices are decimal text; currency 1 USD, 2 CNY, 3 EUR, 4 JPY, 5 RUB.
     */
    public static class Price implements Serializable {
        public String discountPrice;

        public String originalPrice;

        public int currency;

        public boolean isDiscount;
    }
}
