/*
 * Forwards loading, message and view-animation calls to the hosting activity, which must be a
 * BaseActivity. It wraps EasyPermissions so a subclass only overrides hasPermissionCanToDo for
 * work that needs one permission. It also keeps the local broadcast receivers registered through
 * it and unregisters them all when the view is destroyed. dismissLoading and animationDismissView
 * check getActivity first, so they can be called after the fragment is detached; the other
 * forwarding calls throw in that state.
 */
package com.taltator.ibpct.page.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltator.ibpct.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A page part hosted by a BaseActivity: loading, messages and view animations go through the host.
 */
public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code given to EasyPermissions; its answer comes back through
     * onRequestPermissionsResult below.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x102;
    /**
     * Tag key of the time a view was last shown by animationShowView.
     */
    public static final int ANIM_TAG = R.id.anim_tag;

    /**
     * The cast throws ClassCastException under a host that is not a BaseActivity, and
     * requireActivity throws IllegalStateException once the fragment is detached.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) requireActivity();
    }

    public void showLoading() {
        getBaseActivity().showLoading();
    }

    public void dismissLoading() {
        // Late callbacks may arrive after detachment; without this check requireActivity would
        // throw.
        if (getActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    public void showMessage(int messageRes) {
        getBaseActivity().showMessage(messageRes);
    }

    public void showMessage(String message) {
        getBaseActivity().showMessage(message);
    }

    public int getColorIntByRes(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    public void animationShowView(View view) {
        if (view != null) {
            // The show time is stamped before the host animates, and only on a non-null view; a
            // null view is still passed on to the host.
            view.setTag(ANIM_TAG, System.currentTimeMillis());
        }
        getBaseActivity().animationShowView(view);
    }

    /**
     * Fades the view out; a delayed dismissal that runs after the page has left its activity does
     * nothing.
     */
    public void animationDismissView(View view) {
        if (getActivity() != null) {
            getBaseActivity().animationDismissView(view);
        }
    }

    /**
     * Sets the level of the text view's compound drawables (level-list icons beside the text).
     */
    public void setImageLevel(TextView textView, int imageLevel) {
        // Covers left, top, right and bottom drawables; empty sides come back as null and are
        // skipped.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setLevel(imageLevel);
            }
        }
        // Also covers start and end drawables. Top and bottom are in both arrays and simply get
        // the same level twice.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setLevel(imageLevel);
            }
        }
    }

    /**
     * Whether the fragment handled the back press itself; the host goes back otherwise.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Asks for the permission; hasPermissionCanToDo runs once it is granted.
     */
    public void requestPermissionsIml(String permission, String rationale) {
        // When the permission is already held, the work runs at once with no dialog.
        if (EasyPermissions.hasPermissions(requireContext(), permission)) {
            hasPermissionCanToDo();
        } else {
            EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CODE, permission);
        }
    }

    /**
     * Hook for the permitted work; it does nothing unless a subclass overrides it.
     */
    public void hasPermissionCanToDo() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the system answer and calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        hasPermissionCanToDo();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Receivers in registration order; the list is emptied in onDestroyView.
     */
    private final List<BroadcastReceiver> localReceivers = new ArrayList<>();

    /**
     * Registers a local broadcast receiver for as long as this page's view exists.
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
        localReceivers.add(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The context is still attached during onDestroyView, so requireContext does not throw
        // here. Receivers registered directly with LocalBroadcastManager are not in the list and
        // stay registered.
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        }
        localReceivers.clear();
    }
}
