/*
 * Opens a black full-page viewer titled from its Intent. It hands the URL or path to Glide, which
 * loads it into the single ImageView.
 */
package com.taltator.ibpct.page.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

/**
 * Shows one picture, from a URL or a file path, under its name.
 */
public class ViewImageActivity extends BaseActivity {
    private static final String URL_KEY = "url_k";
    private static final String TITLE_KEY = "tit_k";

    /**
     * The device id and channel say where an alarm picture came from; this page shows the picture
     * only.
     */
    public static void start(Context context, String url, String title, String deviceId, String channel) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status colour is set before super.onCreate, in the same order ViewVideoActivity
        // uses.
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        // The root, the title bar and the title text are all recoloured, so the picture sits on
        // black with white title text.
        getBaseRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getTitleContentTextView().setTextColor(ContextCompat.getColor(this, R.color.white));
        getCustomTitleView().setTitleContent(getIntent().getStringExtra(TITLE_KEY));

        ImageView imageView = findViewById(R.id.view_image);
        // Glide.with(this) ties the load to this activity, so the load is cancelled when the
        // activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra(URL_KEY)).into(imageView);
    }
}
