/*
 * Mutable bean filled from a stream URL and updated while playback runs. One instance carries a
 * player's search window, the recordings found and the part now playing across searches and seeks.
 * Only getShortEventTime holds logic; it is static and picks one file type out of a search result.
 */
package com.mellaza.player.wrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a stream URL asks for (pt: 0 live, 1 playback; dev, ch, us, pw, ip, port, st, et, ct, si,
 * ft, zt, ev), and the state of the playback it drives: the search result and the part playing.
 */
public class PlayerParams {
    private int playerType;
    private String deviceId;
    private int channel;
    private String userName;
    private String password;
    private String ipAddress;
    private int port;
    private long searchStartTime;
    private long searchEndTime;
    private long shouldPlayStartTime;
    private int streamId;
    private int fileType;
    private int timeZone;
    private String eventId;
    /**
     * Null until set; getShortEventTime accepts null and returns an empty list.
     */
    private List<SearchTimeItem> searchTimeItemList;
    /**
     * The start, end and file type of the recording now playing, set separately from the search
     * list.
     */
    private long currentPlayStartTime;
    private long currentPlayEndTime;
    private int currentPlayFileType;

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getSearchStartTime() {
        return searchStartTime;
    }

    public void setSearchStartTime(long searchStartTime) {
        this.searchStartTime = searchStartTime;
    }

    public long getSearchEndTime() {
        return searchEndTime;
    }

    public void setSearchEndTime(long searchEndTime) {
        this.searchEndTime = searchEndTime;
    }

    public long getShouldPlayStartTime() {
        return shouldPlayStartTime;
    }

    public void setShouldPlayStartTime(long shouldPlayStartTime) {
        this.shouldPlayStartTime = shouldPlayStartTime;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public List<SearchTimeItem> getSearchTimeItemList() {
        return searchTimeItemList;
    }

    public void setSearchTimeItemList(List<SearchTimeItem> searchTimeItemList) {
        this.searchTimeItemList = searchTimeItemList;
    }

    public long getCurrentPlayStartTime() {
        return currentPlayStartTime;
    }

    public void setCurrentPlayStartTime(long currentPlayStartTime) {
        this.currentPlayStartTime = currentPlayStartTime;
    }

    public long getCurrentPlayEndTime() {
        return currentPlayEndTime;
    }

    public void setCurrentPlayEndTime(long currentPlayEndTime) {
        this.currentPlayEndTime = currentPlayEndTime;
    }

    public int getCurrentPlayFileType() {
        return currentPlayFileType;
    }

    public void setCurrentPlayFileType(int currentPlayFileType) {
        this.currentPlayFileType = currentPlayFileType;
    }

    /**
     * The items of the file type whose recordings add up to the shortest time: the recordings of
     * one event. Empty when the list is null or empty.
     */
    public static List<SearchTimeItem> getShortEventTime(List<SearchTimeItem> list) {
        // A new list on every call, so callers may change the result without touching the input.
        List<SearchTimeItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Map<Integer, List<SearchTimeItem>> byType = new HashMap<>();
        Map<Integer, Long> totalByType = new HashMap<>();
        for (SearchTimeItem item : list) {
            // Groups by file type and sums each item's endTime - startTime; the items' totalTime
            // is not read.
            byType.computeIfAbsent(item.getFileType(), k -> new ArrayList<>()).add(item);
            totalByType.merge(item.getFileType(), item.getEndTime() - item.getStartTime(), Long::sum);
        }
        Integer shortest = null;
        for (Map.Entry<Integer, Long> entry : totalByType.entrySet()) {
            // Strict < keeps the first type seen in HashMap order when totals tie, and that order
            // is not defined.
            if (shortest == null || entry.getValue() < totalByType.get(shortest)) {
                shortest = entry.getKey();
            }
        }
        // Example: type 1 items 0-60000 and 120000-180000 total 120000, and a type 2 item
        // 30000-60000 totals 30000, so only the type 2 item is returned. An empty input leaves
        // shortest null and the result empty.
        if (shortest != null) {
            // Items keep their input order within the chosen type.
            result.addAll(byType.get(shortest));
        }
        return result;
    }
}
