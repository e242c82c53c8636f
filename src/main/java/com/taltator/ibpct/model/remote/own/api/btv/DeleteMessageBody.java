/*
 * Serialized by Gson with the field name, amIds, as the JSON key.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * The alarm messages a call marks read or deletes, by id.
 */
public class DeleteMessageBody {
    public List<String> amIds;
}
