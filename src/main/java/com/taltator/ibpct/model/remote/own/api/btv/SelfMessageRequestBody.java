/*
 * isRead and page are ints that default to 0, so a body left unset asks for unread messages only
 * and for page 0, before the first page.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * An alarm message query: empty lists do not filter. dates are the epoch seconds at which the
 * wanted days start; isRead 0 asks for unread messages only, -1 for all. page counts from 1.
 */
public class SelfMessageRequestBody {
    public List<SelfDeviceParams> devices;

    public List<Integer> eventTypes;

    public List<Integer> dates;

    public int isRead;

    public int page;

    public int pageSize;
}
