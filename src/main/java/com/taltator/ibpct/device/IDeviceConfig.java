/*
 * Declares the contract that each device or channel config follows. Callers first call refresh,
 * the device's reply is then fed to parse, and only after that do isEnable, isSubMenuEnable and
 * the query methods reflect the device. setting pushes the change for a single option id.
 */
package com.taltator.ibpct.device;

/**
 * The settings of one device or device channel, addressed by option ids. A query answers from
 * the last reply parsed; refresh asks the device again, and its reply comes back through parse.
 * isEnable and isSubMenuEnable answer flag sets: 1 not available, 6 available.
 */
public interface IDeviceConfig {

    /**
     * Asks the device for its settings.
     */
    void refresh();

    /**
     * Asks the device for the settings behind one url; false when this config does not ask for it.
     */
    boolean refresh(String url);

    /**
     * Takes in a device reply.
     */
    void parse(String data);

    int isEnable(int configOption);

    int isSubMenuEnable(int configOption);

    /**
     * Changes a setting on the device.
     */
    void setting(int configOption, String data);

    String queryAttr(int configOption, String data);

    String querySubAttr(int configOption, String data);

    /**
     * Drops the choices not yet saved.
     */
    void clearCache();
}
