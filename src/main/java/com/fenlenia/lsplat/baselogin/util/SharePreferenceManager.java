/*
 * Singleton wrapper over the app's default SharedPreferences for storing and reading string
 * values. init must run before addCache or queryCache, since both use fields that init sets.
 */
package com.fenlenia.lsplat.baselogin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceManager {

    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private SharePreferenceManager() {
    }

    public void addCache(String key, String value) {
        // commit writes synchronously, so this call blocks until the write ends.
        editor.putString(key, value).commit();
    }

    public String queryCache(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * The holder class loads on the first getInstance call, so creation is lazy and guarded by
     * class initialization.
     */
    private static class SharePreferenceManagerHolder {
        private static final SharePreferenceManager manager = new SharePreferenceManager();
    }

    public static SharePreferenceManager getInstance() {
        return SharePreferenceManagerHolder.manager;
    }

    public void init(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        this.context = context;
    }

}
