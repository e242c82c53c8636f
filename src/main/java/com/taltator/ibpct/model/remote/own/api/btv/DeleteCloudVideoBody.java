/*
 * A request body that Gson writes as a single amIds array.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * The alarm messages whose cloud videos are deleted, by id.
 */
public class DeleteCloudVideoBody {
    public List<String> amIds;
}
