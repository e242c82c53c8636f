package com.taltator.ibpct.page.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * The local network search. The device layer of this build offers no search on the local network,
 * so the page reports that no device was found and offers adding one by its IP address.
 */
public class SearchLocalDeviceActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchLocalDeviceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_local_device);
        getCustomTitleView().setTitleContent(R.string.lan_search);
        findViewById(R.id.device_add).setOnClickListener(v -> {
            AddLocalDeviceActivity.start(this);
            finish();
        });
    }
}
