/*
 * Turns a device SDK reply text into a code, a percent and a list of recordings, and keeps the raw
 * text. Until getPaserResponse runs, the code is 0, the percent 0 and the list empty.
 */
package com.fenlenia.lsplat.btv.player.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device SDK reply: its code, its percent and, for a recording search, the recordings found
 * ("data": [{"ST", "ET" in seconds, "file_type"}]).
 */
public class JniResponseBean {
    private String jsonData;
    private int responseCode;
    private int percent;
    private List<RecordTimeBean> recordTimes = new ArrayList<>();

    /**
     * Reads the reply text; a text that is no JSON leaves code -1 and no recordings.
     */
    public void getPaserResponse(String data) {
        jsonData = data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 when code is missing, so a reply without code counts as success.
            responseCode = jsonObject.optInt("code");
            percent = jsonObject.optInt("percent");
            JSONArray array = jsonObject.optJSONArray("data");
            // A fresh list on every call, so parsing again does not add to the recordings of an
            // earlier reply.
            recordTimes = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        // Seconds become ms; for example, ST 1700 gives startTime 1700000. A
                        // missing ST or ET becomes 0, and a missing file_type becomes 4.
                        recordTimes.add(new RecordTimeBean(item.optLong("ST") * 1000L, item.optLong("ET") * 1000L,
                                item.optInt("file_type", 4)));
                    }
                }
            }
        } catch (JSONException e) {
            // Percent and the recording list keep what they held before, because the failure comes
            // before either is set.
            responseCode = -1;
        }
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getPercent() {
        return percent;
    }

    public List<RecordTimeBean> getRecordTimes() {
        return recordTimes;
    }

    public void setRecordTimes(List<RecordTimeBean> recordTimes) {
        this.recordTimes = recordTimes;
    }
}
