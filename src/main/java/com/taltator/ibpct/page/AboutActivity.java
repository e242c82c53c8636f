/*
 * A page that shows the installed version name inside the base page frame, with a white status bar
 * and navigation bar.
 */
package com.taltator.ibpct.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * The app's name and the version that runs.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base frame applies the white colours as it builds its
        // status strip.
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getCustomTitleView().setTitleContent(R.string.about_us);
        String versionName = "";
        // If the package lookup fails or gives null, the text shows an empty version instead of
        // crashing.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.current_version)).setText(getString(R.string.version_number_value, versionName == null ? "" : versionName));
    }
}
