/*
 * Written to JSON under the field names deviceId and userIds.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * The users that no longer share a device.
 */
public class DeleteShareBody {
    public String deviceId;

    public List<String> userIds;
}
