/*
 * Hosts CloudDeviceListFragment in the base content view and passes it a boolean argument under
 * CONTENT_KEY. start leaves the extra out, which yields true; startNotDevice sends false.
 */
package com.taltator.ibpct.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * The cloud service page: what the service offers and the account's devices that can have it.
 * Opened by startNotDevice it shows the offer only.
 */
public class CloudDeviceListActivity extends BaseActivity {
    private static final String CONTENT_KEY = "content_k";

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudDeviceListActivity.class));
    }

    public static void startNotDevice(Context context) {
        Intent intent = new Intent(context, CloudDeviceListActivity.class);
        intent.putExtra(CONTENT_KEY, false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has its own title bar.
        getCustomTitleView().setVisibility(View.GONE);
        // On recreation the fragment manager restores the fragment with its arguments; adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            CloudDeviceListFragment fragment = new CloudDeviceListFragment();
            Bundle arguments = new Bundle();
            // A missing extra yields true, so start needs no extra.
            arguments.putBoolean(CONTENT_KEY, getIntent().getBooleanExtra(CONTENT_KEY, true));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.base_content_view, fragment).commit();
        }
    }
}
