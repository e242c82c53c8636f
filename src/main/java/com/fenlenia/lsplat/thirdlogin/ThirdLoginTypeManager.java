/*
 * Process-wide registry of login types, held in a lazily created singleton. One map links each
 * type number to an implementation class name and is preloaded for types 0 to 2. The other map
 * holds the created control instances, which ThirdLoginControl reads and fills.
 */
package com.fenlenia.lsplat.thirdlogin;

import com.fenlenia.lsplat.baselogin.interfaces.ILoginControl;

import java.util.HashMap;

public class ThirdLoginTypeManager {

    private static final String TAG = "ThirdLoginTypeManager";

    private static ThirdLoginTypeManager manager;

    /**
     * getControlMap returns this map itself, so callers add and read entries in place.
     */
    private HashMap<Integer, ILoginControl> controlMap;
    private HashMap<Integer, String> classNameMap;

    private ThirdLoginTypeManager() {
        controlMap = new HashMap<>();
        classNameMap = new HashMap<>();

        addClassName(0, "com.fenlenia.lsplat.googlelogin.GoogleLoginControl");
        addClassName(1, "com.fenlenia.lsplat.wechatlogin.WechatLoginControl");
        addClassName(2, "com.fenlenia.lsplat.linelogin.LineLoginControl");
    }

    /**
     * Creation is lazy and double-checked; the constructor registers the default class names, so
     * they exist before the first lookup.
     */
    public static ThirdLoginTypeManager getInstance() {
        if (manager == null) {
            synchronized (ThirdLoginTypeManager.class) {
                if (manager == null) {
                    manager = new ThirdLoginTypeManager();
                }
            }
        }
        return manager;
    }

    /**
     * This replaces any earlier name for the type; an instance already cached under that type is
     * kept and keeps being returned.
     */
    public void addClassName(int type , String className) {
        classNameMap.put(type, className);
    }

    public HashMap<Integer, ILoginControl> getControlMap() {
        return controlMap;
    }

    /**
     * For an unregistered type, HashMap.get yields null, not the empty string, so callers receive
     * null.
     */
    public String getClassNameByType(int type) {
        try {
            return classNameMap.get(type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


}
