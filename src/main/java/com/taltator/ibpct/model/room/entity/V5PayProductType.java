/*
 * A plain object with no Room annotations that describes one payment method.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * A way to pay: payType is the pay method (4 WeChat, 6 PayPal, 12 V5); a V5 method also has the
 * product type the order is made with, its name and logo address.
 */
public class V5PayProductType {
    public int payType;

    public String productType;

    public String productName;

    public String logo;
}
