/*
 * Loads the country rows on a plain thread, turns each row into a display name with its calling
 * code, and keeps a parallel list of domain abbreviations. It then fills a single-choice list on
 * the main thread. The codes are filled before the adapter is set, so a tap at position i returns
 * codes[i]. The starter passes the current choice, which is matched against the abbreviations to
 * pre-check its row.
 */
package com.taltator.ibpct.page.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.CustomViewModelFactory;
import com.taltator.ibpct.page.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries with their calling codes; the one picked goes back as the "location_code"
 * extra (its domain abbreviation).
 */
public class ChooseCountryActivity extends BaseActivity {
    /** The request code the phone sign-up page waits for. */
    public static final int REQUEST_CODE_PHONE = 323;
    private static final String CURRENT_KEY = "current_country";

    /**
     * country: the country chosen so far, marked in the list.
     */
    public static void startForPhone(Activity activity, String country) {
        Intent intent = new Intent(activity, ChooseCountryActivity.class);
        intent.putExtra(CURRENT_KEY, country);
        activity.startActivityForResult(intent, REQUEST_CODE_PHONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        getCustomTitleView().setTitleContent(R.string.user_country);
        ListView listView = findViewById(R.id.country_list);
        // getCountryArray blocks on the network on a first call, which is why it is called from
        // the thread below.
        AppLanguageViewModel viewModel = new ViewModelProvider(this, CustomViewModelFactory.get()).get(AppLanguageViewModel.class);
        String current = getIntent().getStringExtra(CURRENT_KEY);
        List<String> codes = new ArrayList<>();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // codes and the shown names share indexes, so the tapped position picks the matching
            // abbreviation.
            setResult(RESULT_OK, new Intent().putExtra("location_code", codes.get(position)));
            finish();
        });
        showLoading();
        new Thread(() -> {
            JSONArray countries = viewModel.getCountryArray();
            int language = viewModel.getCurrentLanguageForChangeCountry();
            List<String> names = new ArrayList<>();
            // A null array leaves both lists empty, so the list shows nothing.
            for (int i = 0; countries != null && i < countries.length(); i++) {
                JSONObject row = countries.optJSONObject(i);
                // Rows holding area_name_1 use snake_case keys; only language 1 reads area_name_1,
                // and every other language reads area_name. Rows without that key read the
                // camelCase areaName.
                boolean snake = row.has("area_name_1");
                String name = snake ? row.optString(language == 1 ? "area_name_1" : "area_name") : row.optString("areaName");
                // The abbreviation is read in the same key style as the name.
                codes.add(row.optString(snake ? "domain_abbreviation" : "domainAbbreviation"));
                // E.g. a name X with code 44 shows as "X  +44".
                names.add(name + "  +" + row.optString("code"));
            }
            runOnUiThread(() -> {
                dismissLoading();
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
                int checked = codes.indexOf(current);
                // With no current choice, or one not in the list, no row is checked.
                if (!TextUtils.isEmpty(current) && checked >= 0) {
                    listView.setItemChecked(checked, true);
                }
            });
        }).start();
    }
}
