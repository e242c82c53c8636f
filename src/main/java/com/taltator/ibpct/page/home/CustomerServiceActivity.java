/*
 * Shows how to contact customer service. Tapping the contact value opens a mail app addressed to
 * the support address from the string resources. When no app handles mailto links, that address is
 * shown as a message instead.
 */
package com.taltator.ibpct.page.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * How to reach customer service; tapping the address opens a mail to it.
 */
public class CustomerServiceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        getCustomTitleView().setTitleContent(R.string.customer_service);
        findViewById(R.id.contact_value).setOnClickListener(v -> {
            try {
                // ACTION_SENDTO with a mailto URI matches only mail apps. With none installed,
                // startActivity throws ActivityNotFoundException, which is caught below.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.customer_service_email))));
            } catch (ActivityNotFoundException e) {
                showMessage(R.string.customer_service_email);
            }
        });
    }
}
