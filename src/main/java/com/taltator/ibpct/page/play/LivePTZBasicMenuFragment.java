/*
 * Turns touches on a PTZ panel into calls to ptzCtrlIml, which takes a command code and a second
 * argument that is 0 to start and 1 to stop. A handle view reports directions, and its listener
 * remembers the last one so that a change of direction stops the old command before starting the
 * new one. Four buttons each send a fixed code while pressed. All views are found in onCreateView,
 * and their listeners are attached there.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;
import com.taltator.ibpct.view.HandleView;

public class LivePTZBasicMenuFragment extends PTZBaseFragment {

    private HandleView ptzHandleView;
    private View bottomPtzLargeView;
    private View bottomPtzSmallView;
    private View bottomPtzLargeRightView;
    private View bottomPtzSmallRightView;

    /**
     * Shared by the handle's direction, center-tap and release callbacks, so lastOrientation is
     * the single record of which direction command is running.
     */
    private final HandleView.OnHandleOrientationListener onHandleOrientationListener = new HandleView.OnHandleOrientationListener() {

        // 0 = no direction; 1 = up, 2 = down, 3 = left, 4 = right
        private int lastOrientation = 0;

        @Override
        public void onOrientation(int orientation) {
            // Repeated reports of the same direction are ignored, so holding a direction sends one
            // start. On a change, the previous direction is stopped before the new one starts.
            if(lastOrientation != orientation){
                stopPTZ(lastOrientation);

                lastOrientation = orientation;

                // Maps direction to command: 1→2, 3→3, 4→4, 2→5. Orientation 0 starts nothing, so
                // moving back to center only stops the old direction.
                if(orientation == 1){
                    ptzCtrlIml(2,0);
                }else if(orientation == 3){
                    ptzCtrlIml(3,0);
                }else if(orientation == 4){
                    ptzCtrlIml(4,0);
                }else if(orientation == 2){
                    ptzCtrlIml(5,0);
                }
            }
        }

        @Override
        public void centerClick() {
            // Sends command 6 with 0 only; no matching stop is ever sent.
            ptzCtrlIml(6,0);
        }

        @Override
        public void onTouchUp() {
            // Resetting to 0 makes the next report count as a change, even if it is the same
            // direction as before.
            stopPTZ(lastOrientation);
            lastOrientation = 0;
        }

        // The parameter shadows the field, so callers pass in the value to stop. An orientation of
        // 0 sends nothing.
        private void stopPTZ(int lastOrientation){
            if(lastOrientation == 1){
                ptzCtrlIml(2,1);
            }else if(lastOrientation == 3){
                ptzCtrlIml(3,1);
            }else if(lastOrientation == 4){
                ptzCtrlIml(4,1);
            }else if(lastOrientation == 2){
                ptzCtrlIml(5,1);
            }
        }
    };


    private final View.OnTouchListener ptzLargeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN starts; UP and CANCEL both stop. The same holds for the other three button
            // listeners.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                ptzCtrlIml(0,0);
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                ptzCtrlIml(0, 1);
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    private final View.OnTouchListener ptzSmallTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                ptzCtrlIml(1,0);
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                ptzCtrlIml(1, 1);
            }
            return false;
        }
    };

    /**
     * Bound to ptz_menu3_def; it sends command 7. The ptz_menu4_def listener below sends command
     * 8.
     */
    private final View.OnTouchListener ptzFocusSnearTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                ptzCtrlIml(7,0);
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                ptzCtrlIml(7,1);
            }
            return false;
        }
    };

    private final View.OnTouchListener ptzFocusSfarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                ptzCtrlIml(8,0);
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                ptzCtrlIml(8,1);
            }
            return false;
        }
    };

    /**
     * Whatever layout is returned must contain the five view ids looked up in onCreateView,
     * because those lookups are used without null checks.
     */
    public int layoutId() {
        return R.layout.live_ptz_basic_fg_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(layoutId(), null);
        ptzHandleView = layout.findViewById(R.id.ptz_ctrl_handle_def);

        bottomPtzLargeView = layout.findViewById(R.id.ptz_large_def);
        bottomPtzSmallView = layout.findViewById(R.id.ptz_small_def);
        bottomPtzLargeRightView = layout.findViewById(R.id.ptz_menu3_def);
        bottomPtzSmallRightView = layout.findViewById(R.id.ptz_menu4_def);

        ptzHandleView.setOnHandleOrientationListener(onHandleOrientationListener);
        bottomPtzLargeView.setOnTouchListener(ptzLargeTouchListener);
        bottomPtzSmallView.setOnTouchListener(ptzSmallTouchListener);

        bottomPtzLargeRightView.setOnTouchListener(ptzFocusSnearTouchListener);
        bottomPtzSmallRightView.setOnTouchListener(ptzFocusSfarTouchListener);
        return layout;
    }
}
