/*
 * A base activity that wraps every page in a shared frame inflated from one layout. setContentView
 * is overridden to put the page's view into the frame's content slot instead of replacing the
 * window, so onCreate must run first to find the slots. Colours may be set before onCreate and are
 * kept until the frame exists. It also gives pages loading and toast helpers that work from any
 * thread, fade animations, and a permission flow built on EasyPermissions that ends in
 * hasPermissionCanToDo.
 */
package com.taltator.ibpct.page.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.taltator.ibpct.R;
import com.taltator.ibpct.view.CustomTitleView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Every page's frame: a status bar strip, the title bar and the page's own layout below them, with
 * a loading indicator on top. Pages set their layout with setContentView as usual.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Only one request code is used, so every permission request ends in the same callbacks.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x101;
    /**
     * Boxed, so null means the page never set a colour and the window keeps its theme colours.
     */
    private Integer statusColor, navigationColor;
    /**
     * On by default: page content over-scrolls with the system edge effect unless this is turned
     * off before setContentView.
     */
    private boolean supportSpringScroll = true;
    private View baseRootView, baseStatusView, loadingView;
    private ViewGroup contentView;
    private CustomTitleView customTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseRootView = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        baseStatusView = baseRootView.findViewById(R.id.base_status_view);
        customTitleView = baseRootView.findViewById(R.id.custom_title_view);
        contentView = baseRootView.findViewById(R.id.base_content_view);
        loadingView = baseRootView.findViewById(R.id.base_loading_view);
        // Calls the superclass directly, since this class's own setContentView would try to put
        // the frame into its own content slot.
        super.setContentView(baseRootView);
        // Applies colours that a page set before super.onCreate, when the frame did not yet exist.
        if (statusColor != null) {
            getWindow().setStatusBarColor(statusColor);
            baseStatusView.setBackgroundColor(statusColor);
        }
        if (navigationColor != null) {
            getWindow().setNavigationBarColor(navigationColor);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears the slot first, so a second call replaces the page layout instead of stacking a
        // new one on it.
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
        applySpringScroll();
    }

    @Override
    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        applySpringScroll();
    }

    private void applySpringScroll() {
        // Acts on the first child of the slot and reads the flag at this moment, so
        // setSupportSpringScroll must be called before setContentView to take effect.
        contentView.getChildAt(0).setOverScrollMode(supportSpringScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /**
     * Colours of the status bar and the navigation bar; called before or after super.onCreate.
     */
    public void setStatusColor(int statusColor, int navigationColor) {
        this.statusColor = statusColor;
        this.navigationColor = navigationColor;
        // baseStatusView is null until onCreate runs, so before then the colours are only stored
        // and onCreate applies them.
        if (baseStatusView != null) {
            getWindow().setStatusBarColor(statusColor);
            getWindow().setNavigationBarColor(navigationColor);
            baseStatusView.setBackgroundColor(statusColor);
        }
    }

    /**
     * Dark status bar icons and text on a light bar when true.
     */
    public void setStatusBarTextColor(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public void setSupportSpringScroll(boolean supportSpringScroll) {
        this.supportSpringScroll = supportSpringScroll;
    }

    public void hideSystemUI() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // After a swipe from the edge the bars show briefly and hide again, instead of staying
        // shown.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public void showSystemUI() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }

    public CustomTitleView getCustomTitleView() {
        return customTitleView;
    }

    public View getBaseRootView() {
        return baseRootView;
    }

    public View getBaseStatusView() {
        return baseStatusView;
    }

    public int getColorIntByRes(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public BaseActivity requireActivity() {
        return this;
    }

    public Context requireContext() {
        return this;
    }

    /**
     * Pages also call this and dismissLoading from their own threads, so the view changes on the UI
     * thread.
     */
    public void showLoading() {
        if (loadingView != null) {
            runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            runOnUiThread(() -> loadingView.setVisibility(View.GONE));
        }
    }

    public void showMessage(int messageRes) {
        showMessage(getString(messageRes));
    }

    public void showMessage(String message) {
        // Posted to the UI thread because a Toast needs a thread with a looper, so callers on any
        // thread are served.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Fades the view in; it is visible at once.
     */
    public void animationShowView(View view) {
        if (view == null) {
            return;
        }
        // Cancels a running fade, so a show that follows a dismiss does not end with the dismiss's
        // end action hiding the view.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Fades the view out and then removes it from the layout.
     */
    public void animationDismissView(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        // The view stays visible and takes its space until the 200 ms fade ends; only then does it
        // go GONE.
        view.animate().alpha(0f).setDuration(200).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Asks for the permission, with the rationale shown when the user declined it before;
     * hasPermissionCanToDo runs once it is granted.
     */
    public void requestPermissionsIml(String permission, String rationale) {
        // When the permission is already granted, the follow-up runs at once and no dialog is
        // shown.
        if (EasyPermissions.hasPermissions(this, permission)) {
            hasPermissionCanToDo();
        } else {
            EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CODE, permission);
        }
    }

    /**
     * What the page does once the permission it asked for is granted.
     */
    public void hasPermissionCanToDo() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this page.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs for any request code; since only one code is used here, every grant leads to the
        // follow-up.
        hasPermissionCanToDo();
    }

    /**
     * A denial does nothing, so hasPermissionCanToDo never runs and the page gets no other signal.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
