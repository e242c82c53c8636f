/*
 * Holds one URL string behind a singleton; the field is volatile, so a value set on one thread is
 * read by others without locking.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * The account API's base URL. A login reply may name another host, which then replaces it for
 * the account calls and the pages built on it.
 */
public class BtvWebApi {
    private static final BtvWebApi ourInstance = new BtvWebApi();
    private volatile String baseUrl = "https://www.account-api.example/";

    private BtvWebApi() {
    }

    public static BtvWebApi getInstance() {
        return ourInstance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Retrofit base URLs must end in /, so a new value needs one too.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
