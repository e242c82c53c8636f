/*
 * Supplies the country list for country choosing, and the index of the app's language among the
 * list's name columns. getCountryArray makes one blocking POST with an empty form and requires
 * code 0 and a data array in the reply. It stores each row's domain abbreviation and calling code
 * in the MyCountry table, then caches the array; later calls return the cache. Because the method
 * is synchronized, concurrent first calls wait for one fetch instead of sending two.
 */
package com.taltator.ibpct.page.user;

import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MyCountry;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The countries a user can come from, with their names in the app's language.
 */
public class AppLanguageViewModel extends ViewModel {
    private static final String COUNTRY_LIST_URL = "https://www.api-host.example/origin/account/get-country-list";
    /**
     * Set only after a fetch whose rows were all stored; it stays null after a failure, so the
     * next call tries again.
     */
    private JSONArray countryArray;

    /**
     * The server's country rows, fetched on the calling thread at the first call (so not on the
     * main thread) and kept in the MyCountry table for their calling codes; null when the fetch
     * fails.
     */
    public synchronized JSONArray getCountryArray() {
        if (countryArray != null) {
            return countryArray;
        }
        Request request = new Request.Builder().url(COUNTRY_LIST_URL).post(new FormBody.Builder().build()).build();
        try (Response response = OwnOkHttpClientIml.getInstance().getOkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            JSONArray array = reply.optJSONArray("data");
            // A missing code reads -1 and counts as a failure, as does a reply without a data
            // array.
            if (reply.optInt("code", -1) != 0 || array == null) {
                return null;
            }
            List<MyCountry> countries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                MyCountry country = new MyCountry();
                // Rows may use either key style; the camelCase value is used when present,
                // otherwise the snake_case one.
                country.domainAbbreviation = row.optString("domainAbbreviation", row.optString("domain_abbreviation"));
                country.code = row.optString("code");
                countries.add(country);
            }
            // Stored before the cache is set, so a failed insert leaves the array uncached and the
            // method returns null.
            AppDatabaseIml.getInstance().getAppDatabase().myCountryDao().insert(countries);
            countryArray = array;
        } catch (Exception e) {
            // Network, parse and database errors all end here, and the method returns whatever was
            // cached, null on a first call.
            KLog.e("country list failed: %s", e);
        }
        return countryArray;
    }

    /**
     * The app language as the country rows number their name columns: 1 Chinese, 3 German,
     * 4 French, 5 Japanese, 6 Korean, 7 Spanish, 8 Russian, 2 any other (English names).
     */
    public int getCurrentLanguageForChangeCountry() {
        // Only the language part of the locale counts; e.g. zh_TW and zh_CN both give 1, and en_US
        // gives 2.
        switch (LanguageManager.getAppLocal().getLanguage()) {
            case "zh":
                return 1;
            case "de":
                return 3;
            case "fr":
                return 4;
            case "ja":
                return 5;
            case "ko":
                return 6;
            case "es":
                return 7;
            case "ru":
                return 8;
            default:
                return 2;
        }
    }
}
