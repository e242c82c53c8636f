/*
 * Stand-in for the fisheye (VR) camera SDK's FHSDK (a native library that is not served here): the
 * limits of the dewarping view for a 180-degree fisheye lens. Nothing is dewarped.
 */
package com.fh.lib;

public final class FHSDK {
    /** Half the lens's 180-degree field of view. */
    private static final float MAX_V_DEGREES = 90f;
    /** The deepest zoom into the dewarped sphere. */
    private static final float MAX_Z_DEPTH = 1f;

    private FHSDK() {
    }

    public static float getMaxVDegress(int hwin) {
        return MAX_V_DEGREES;
    }

    public static float getMaxZDepth(int hwin) {
        return MAX_Z_DEPTH;
    }

    /**
     * Nothing is dewarped, so the imaging type changes nothing.
     */
    public static void setImagingType(int hwin, int type) {
    }
}
