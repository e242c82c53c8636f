/*
 * Holds state shared by the alarm server list page and its edit pane within one ViewModel scope.
 * The server list and the current id are LiveData, so either page can observe changes the other
 * makes. The device id, account and password are plain fields: they are not observable and hold
 * only what was set last.
 */
package com.taltator.ibpct.page.device.config;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.device.AlarmServer;

import java.util.List;

/**
 * The alarm server list page and its edit pane: the device they speak to, the servers it reported
 * and the id of the server being edited (-1 for a new one).
 */
public class AlarmServerViewModel extends ViewModel {
    /**
     * Holds no value until something sets it, so observers receive nothing before then.
     */
    private final MutableLiveData<List<AlarmServer>> listLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> currentIdLiveData = new MutableLiveData<>();
    /**
     * These fields live as long as the ViewModel, which survives configuration changes.
     */
    private String deviceId;
    private String deviceAccount;
    private String devicePassword;

    public MutableLiveData<List<AlarmServer>> getListLiveData() {
        return listLiveData;
    }

    public MutableLiveData<Integer> getCurrentIdLiveData() {
        return currentIdLiveData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceAccount() {
        return deviceAccount;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }
}
