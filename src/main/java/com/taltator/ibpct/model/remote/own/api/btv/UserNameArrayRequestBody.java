/*
 * Sent as a userNames JSON array of account names.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import java.util.List;

/**
 * The account names whose names and icons are asked for.
 */
public class UserNameArrayRequestBody {
    public List<String> userNames;
}
