/*
 * Stand-in for the fisheye (VR) camera SDK's FHSDK (a native library that is not served here): the
 * limits of the dewarping view for a 180-degree fisheye lens, and the imaging type chosen per
 * window. Nothing is dewarped.
 */
package com.fh.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FHSDK {
    /** Half the lens's 180-degree field of view. */
    private static final float MAX_V_DEGREES = 90f;
    /** The deepest zoom into the dewarped sphere. */
    private static final float MAX_Z_DEPTH = 1f;
    private static final Map<Integer, Integer> imagingTypes = new ConcurrentHashMap<>();

    private FHSDK() {
    }

    public static float getMaxVDegress(int hwin) {
        return MAX_V_DEGREES;
    }

    public static float getMaxZDepth(int hwin) {
        return MAX_Z_DEPTH;
    }

    public static void setImagingType(int hwin, int type) {
        imagingTypes.put(hwin, type);
    }
}
