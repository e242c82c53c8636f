/*
 * A plain public static field that any code may read or overwrite, with no locking.
 */
package com.taltator.ibpct.model.remote.own.api.aliluya;

/**
 * The IoT API host. A login reply may name another one, which then replaces it.
 */
public class AliIotWebApi {
    public static String BASE_URL = "https://www.iot-api.example";
}
