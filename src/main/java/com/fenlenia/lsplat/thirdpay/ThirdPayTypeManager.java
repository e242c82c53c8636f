/*
 * Process-wide registry for payment types, held in a lazily created singleton. It maps each type
 * number to a class name, with types 0 and 1 preloaded. It also holds the control instances that
 * ThirdPayControl creates, so registrations and cached instances last as long as the singleton.
 */
package com.fenlenia.lsplat.thirdpay;

import com.fenlenia.lsplat.basepay.interfaces.IPayControl;

import java.util.HashMap;

public class ThirdPayTypeManager {

    private static final String TAG = "ThirdPayTypeManager";

    private static ThirdPayTypeManager manager;

    /**
     * getControlMap hands out this map itself, and ThirdPayControl reads and writes it directly.
     */
    private HashMap<Integer, IPayControl> controlMap;
    private HashMap<Integer, String> classNameMap;

    private ThirdPayTypeManager() {
        controlMap = new HashMap<>();
        classNameMap = new HashMap<>();

        addClassName(0, "com.fenlenia.lsplat.wechatpay.WechatPayControl");
        addClassName(1, "com.fenlenia.lsplat.paypal.PayPalControl");
    }

    public static ThirdPayTypeManager getInstance() {
        if (manager == null) {
            synchronized (ThirdPayTypeManager.class) {
                if (manager == null) {
                    manager = new ThirdPayTypeManager();
                }
            }
        }
        return manager;
    }

    /**
     * This replaces any earlier name for the type, but a cached control for that type is still
     * returned until its map entry is absent or null.
     */
    public void addClassName(int type , String className) {
        classNameMap.put(type, className);
    }

    public HashMap<Integer, IPayControl> getControlMap() {
        return controlMap;
    }

    /**
     * For an unregistered type, HashMap.get gives null, and callers pass that straight to
     * Class.forName.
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
