package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * The query of the older alarm message list. Nothing sends one yet.
 */
public class MyMessageRequestBody {
}
