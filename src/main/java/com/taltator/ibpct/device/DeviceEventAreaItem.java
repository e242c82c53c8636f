/*
 * Builds an area record from one device JSON object that cannot change afterwards: parse copies
 * each coordinate out once, and the getters only hand those numbers back, since there are no
 * setters. Keys x1 to y4 and the four line-point keys fall back to 0 when absent, while x5 to y8
 * fall back to -2, so a 4-point area can be told apart from an 8-point one.
 */
package com.taltator.ibpct.device;

import org.json.JSONObject;

/**
 * A detection area of a device event: its corners (x1,y1 to x4,y4, and x5,y5 to x8,y8 on devices
 * with 8-point areas) or, for a line, its start and end point, in the device's scale. A corner the
 * device leaves out of 5 to 8 reads -2, one it supports but has not set -1.
 */
public class DeviceEventAreaItem {
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int x3;
    private int y3;
    private int x4;
    private int y4;
    private int x5;
    private int y5;
    private int x6;
    private int y6;
    private int x7;
    private int y7;
    private int x8;
    private int y8;
    private int startPointx1;
    private int startPointy1;
    private int endPointx2;
    private int endPointy2;

    /**
     * Returns null for null input and otherwise always a new item. optInt also reads numeric
     * strings, and a missing or non-numeric value takes the fallback: {"x1": 10, "y1": "20"} gives
     * x1 10, y1 20, x2 0 and x5 -2.
     */
    public static DeviceEventAreaItem parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        DeviceEventAreaItem item = new DeviceEventAreaItem();
        item.x1 = data.optInt("x1");
        item.y1 = data.optInt("y1");
        item.x2 = data.optInt("x2");
        item.y2 = data.optInt("y2");
        item.x3 = data.optInt("x3");
        item.y3 = data.optInt("y3");
        item.x4 = data.optInt("x4");
        item.y4 = data.optInt("y4");
        // The -2 fallback marks a corner the device leaves out, because 0 would look like a real
        // corner at the origin.
        item.x5 = data.optInt("x5", -2);
        item.y5 = data.optInt("y5", -2);
        item.x6 = data.optInt("x6", -2);
        item.y6 = data.optInt("y6", -2);
        item.x7 = data.optInt("x7", -2);
        item.y7 = data.optInt("y7", -2);
        item.x8 = data.optInt("x8", -2);
        item.y8 = data.optInt("y8", -2);
        // The line points share the 0 fallback of the first four corners, so a missing line reads
        // as running from (0,0) to (0,0).
        item.startPointx1 = data.optInt("startPointx1");
        item.startPointy1 = data.optInt("startPointy1");
        item.endPointx2 = data.optInt("endPointx2");
        item.endPointy2 = data.optInt("endPointy2");
        return item;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getX3() {
        return x3;
    }

    public int getY3() {
        return y3;
    }

    public int getX4() {
        return x4;
    }

    public int getY4() {
        return y4;
    }

    public int getX5() {
        return x5;
    }

    public int getY5() {
        return y5;
    }

    public int getX6() {
        return x6;
    }

    public int getY6() {
        return y6;
    }

    public int getX7() {
        return x7;
    }

    public int getY7() {
        return y7;
    }

    public int getX8() {
        return x8;
    }

    public int getY8() {
        return y8;
    }

    public int getStartPointx1() {
        return startPointx1;
    }

    public int getStartPointy1() {
        return startPointy1;
    }

    public int getEndPointx2() {
        return endPointx2;
    }

    public int getEndPointy2() {
        return endPointy2;
    }
}
