/*
 * Maps each bottom-bar view id to a factory for its tab fragment. Tabs switch by hiding the shown
 * fragment and adding or showing the chosen one, each fragment tagged with its tab id as text. The
 * chosen tab id is saved with the instance state so a recreated activity shows the same tab. Back
 * presses go to the shown tab first.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.main.HomeDeviceFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The home screen: the home tabs above a bottom bar that switches between them. A tab's fragment
 * is created the first time it is chosen and kept while others show.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Insertion order is kept, so the first key, the device tab, is the default tab.
     */
    private final Map<Integer, Supplier<Fragment>> tabs = new LinkedHashMap<>();
    /**
     * NO_ID means no tab is shown yet. Its tag matches no fragment, so nothing is hidden on the
     * first switch.
     */
    private int currentTab = View.NO_ID;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP removes activities above an existing home screen and brings it to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getCustomTitleView().setVisibility(View.GONE);
        tabs.put(R.id.home_tab_device, HomeDeviceFragment::new);
        tabs.put(R.id.home_tab_message, HomeMessageFragment::new);
        tabs.put(R.id.home_tab_product, HomeProductInfoFragment::new);
        tabs.put(R.id.home_tab_user, HomeUserFragment::new);
        ViewGroup tabBar = findViewById(R.id.home_tabs);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Only bar children whose ids are keys in tabs switch anything. showTab ignores the
            // others.
            tabBar.getChildAt(i).setOnClickListener(v -> showTab(v.getId()));
        }
        int firstTab = tabs.keySet().iterator().next();
        // After recreation, the FragmentManager restores fragments with their tags, so showTab
        // finds the saved tab's fragment and shows it rather than adding a second one.
        showTab(savedInstanceState == null ? firstTab : savedInstanceState.getInt("home_current_tab", firstTab));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("home_current_tab", currentTab);
    }

    private void showTab(int tabId) {
        // Tapping the shown tab or an unknown id changes nothing.
        if (tabId == currentTab || !tabs.containsKey(tabId)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentByTag(String.valueOf(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = fragmentManager.findFragmentByTag(String.valueOf(tabId));
        if (next == null) {
            // The factory runs only when no fragment with this tag exists yet, so each tab is
            // created once.
            transaction.add(R.id.home_content, tabs.get(tabId).get(), String.valueOf(tabId));
        } else {
            transaction.show(next);
        }
        // commitNow applies the change at once, so the next showTab or onBackPressed finds the
        // fragments by tag.
        transaction.commitNow();
        ViewGroup tabBar = findViewById(R.id.home_tabs);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
        }
        // Updated last, so the next switch hides this tab.
        currentTab = tabId;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTab));
        // If the shown fragment handles back itself, the activity does not close or go back.
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
