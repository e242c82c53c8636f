/*
 * Hosts the arming-area editor of a smart-alarm device page: a player view with either a polygon
 * AreaView or a two-point DirectionAreaView over it, plus menus for portrait and landscape.
 * initView wires the buttons and finds the overlay. showContent loads the stored area from
 * deviceConfig as scaled integers and turns them into fractions, and the save button turns the
 * fractions back into integers and writes them with deviceConfig.setting. Subclasses supply the
 * option index through getAreaOptions(); the index just below it carries the chosen area position,
 * the save flag and the direction data. In landscape the top menu hides itself five seconds after
 * the last touch.
 */
package com.taltator.ibpct.page.device.config;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.DeviceEventAreaItem;
import com.taltator.ibpct.dialog.ChooseAreaDialogFragment;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.ScreenOrientationUtil;
import com.taltator.ibpct.view.AreaView;
import com.taltator.ibpct.view.CustomDispatchMotionEventLinearLayout;
import com.taltator.ibpct.view.DirectionAreaView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 文件描述：智能安防的布防区域基类，智能安防起要提供拖拽区域，还有竖屏横屏之间切换
 */
public abstract class BaseSmartAlarmAreaActivity extends BaseDeviceConfigActivity {
    private CustomDispatchMotionEventLinearLayout rootView;
    private View landscapeMenuTopView, landscapeMenuView, portraitMenuView;
    private View landscapeBackView;
    private View areaNameLayoutLand, areaNameLayout;
    private TextView areaNameTextView, areaNameLandTextView;
    private View editEdit, editClean, editAll;
    /**
     * Declared but never read or written in the methods here.
     */
    private boolean isEditStatus = false;
    private AreaView areaView;
    private DirectionAreaView directionAreaView;
    /**
     * Shared by initAreaView and initDirectionAreaView, so only the first of the two to run builds
     * its bean; since only one overlay field is ever non-null, that is the one in use.
     */
    private boolean isAreaViewInit = false;
    /**
     * Zero-based index of the chosen warning area; labels show it plus one, so position 0 reads as
     * area 1.
     */
    private int currentAreaPosition = 0;
    private ChooseAreaDialogFragment chooseAreaDialogFragment;
    /**
     * Multiplier between the overlay's fractional coordinates and the integers the device stores.
     * It is read from the "scale" key in showContent and used again on save. With a scale of 1000,
     * a point at x 0.25 is saved as 250, and a stored 250 reads back as 0.25.
     */
    private int scale;
    /**
     * 是否是竖屏
     */
    private boolean isPortrait = true;
    /**
     * 横屏的操作
     */
    private boolean isLandscapeAction = false;
    /**
     * Milliseconds the landscape top menu stays visible after the last touch is released.
     */
    private static final long LANDSCAPE_SHOW_TIMEOUT = 5000L;
    /**
     * 此设备是否支持8点设防。
     */
    private boolean shouldSupport8Point = false;

    /**
     * Subclasses return false to hide both the portrait and the landscape area-name layouts;
     * onConfigurationChanged checks it again so a rotation does not show them.
     */
    public boolean shouldShowAreaMenu() {
        return true;
    }

    /**
     * Option index for the area data. showContent reads it and the save button writes it, while
     * the index one below it takes the "position" and "save" messages and holds the "data" entry
     * that the direction is read from.
     */
    public abstract int getAreaOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportSpringScroll(false);
    }

    /**
     * Binds every control, then calls initViewModel last, so the listeners and overlay fields
     * already exist before anything the view model triggers.
     */
    public void initView() {
        rootView = findViewById(R.id.alarm_root_view_custom);
        landscapeMenuTopView = findViewById(R.id.landscape_menu_top);
        landscapeMenuView = findViewById(R.id.landscape_menu);
        portraitMenuView = findViewById(R.id.portrait_menu);
        landscapeBackView = findViewById(R.id.landscape_back);
        landscapeBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// back to portrait
            }
        });

        areaNameLayoutLand = findViewById(R.id.warning_area_layout_land);
        // The first child of the layout is taken as its label; the text starts as area 1 until
        // showContent sets the real position.
        areaNameLandTextView = (TextView) ((ViewGroup) areaNameLayoutLand).getChildAt(0);
        areaNameLandTextView.setText(getString(R.string.warning_area) + 1);
        if(!shouldShowAreaMenu()){
            areaNameLayoutLand.setVisibility(View.GONE);
        }
        areaNameLayoutLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be chosen before the device config is available, so the click does
                // nothing until then.
                if (deviceConfig == null) {
                    return;
                }
                // One dialog is created lazily and shared by the portrait and landscape buttons,
                // so whichever button runs first installs the listener that both then use.
                if (chooseAreaDialogFragment == null) {
                    chooseAreaDialogFragment = new ChooseAreaDialogFragment();
                    chooseAreaDialogFragment.setListener(new ChooseAreaDialogFragment.OnChooseListener() {
                        @Override
                        public void onChoose(int position) {
                            try {
                                currentAreaPosition = position;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("position", position);
                                // Sends the chosen position to the option below the area option
                                // and then reloads with showContent, which rereads the area data
                                // and relabels both buttons.
                                deviceConfig.setting(getAreaOptions() - 1, jsonObject.toString());
                                showContent();
                            } catch (JSONException jsonException) {

                            }
                        }
                    });
                }
                chooseAreaDialogFragment.setCurrentPosition(currentAreaPosition);
                // In landscape the dialog opens at the top end of the screen. The portrait button
                // below instead places it at the top start, at the button's own window position.
                chooseAreaDialogFragment.setGravity(Gravity.END | Gravity.TOP);
                chooseAreaDialogFragment.show(getSupportFragmentManager(), "choose_area");
            }
        });
        findViewById(R.id.photo_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// to landscape
            }
        });
        areaNameLayout = findViewById(R.id.warning_area_layout);
        areaNameTextView = (TextView) ((ViewGroup) areaNameLayout).getChildAt(0);
        areaNameTextView.setText(getString(R.string.warning_area) + 1);
        if(!shouldShowAreaMenu()){
            areaNameLayout.setVisibility(View.GONE);
        }
        areaNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceConfig == null) {
                    return;
                }
                if (chooseAreaDialogFragment == null) {
                    chooseAreaDialogFragment = new ChooseAreaDialogFragment();
                    chooseAreaDialogFragment.setListener(new ChooseAreaDialogFragment.OnChooseListener() {
                        @Override
                        public void onChoose(int position) {
                            try {
                                currentAreaPosition = position;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("position", position);
                                deviceConfig.setting(getAreaOptions() - 1, jsonObject.toString());
                                showContent();
                            } catch (JSONException jsonException) {

                            }
                        }
                    });
                }
                chooseAreaDialogFragment.setCurrentPosition(currentAreaPosition);
                chooseAreaDialogFragment.setGravity(Gravity.START | Gravity.TOP);
                int[] location = new int[2];
                // getLocationInWindow fills location with the button's x and y in the window,
                // which become the dialog's anchor.
                v.getLocationInWindow(location);
                chooseAreaDialogFragment.setWindowLocationX(location[0]);
                chooseAreaDialogFragment.setWindowLocationY(location[1]);
                chooseAreaDialogFragment.show(getSupportFragmentManager(), "choose_area");
            }
        });

        getCustomTitleView().setTitleRightContent(getString(R.string.save));
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the overlay's points to the area option, then a separate "save": true
                // message to the option below it, in that order. A failure while building the
                // points is caught, so the save message is still sent.
                if (deviceConfig != null) {
                    showLoading();
                    isWaitSettingBack = true;
                    try {
                        if (areaView != null) {
                            AreaView.AreaPoint[] areaPoints = areaView.getAreaBean().getAreaPoints();
                            JSONObject areaJsonObject = new JSONObject();
                            // Key pairs for the four corners; the first point is written as x1/y1,
                            // the second as x2/y2, and so on.
                            String[] one = new String[]{"x1", "y1"};
                            String[] two = new String[]{"x2", "y2"};
                            String[] three = new String[]{"x3", "y3"};
                            String[] four = new String[]{"x4", "y4"};

                            String[][] pointList = new String[][]{one, two, three, four};
                            // In eight-point mode the key table covers x1..y8, one pair for each
                            // vertex drawn by the edit and select-all buttons.
                            if (shouldSupport8Point) {
                                pointList = new String[][]{
                                        new String[]{"x1", "y1"},
                                        new String[]{"x2", "y2"},
                                        new String[]{"x3", "y3"},
                                        new String[]{"x4", "y4"},
                                        new String[]{"x5", "y5"},
                                        new String[]{"x6", "y6"},
                                        new String[]{"x7", "y7"},
                                        new String[]{"x8", "y8"},
                                };
                            }
                            for (int i = 0; i < areaPoints.length; i++) {
                                // A hidden overlay, as left by the clean button, is saved as all
                                // zeros, which drawPolygon later treats as no area.
                                if (areaView.getVisibility() == View.GONE) {
                                    areaJsonObject.put(pointList[i][0], 0);
                                    areaJsonObject.put(pointList[i][1], 0);
                                } else {
                                    // Fractions are scaled back to device integers and rounded;
                                    // with scale 1000, 0.3337 becomes 334.
                                    areaJsonObject.put(pointList[i][0], Math.round(areaPoints[i].getX() * scale));
                                    areaJsonObject.put(pointList[i][1], Math.round(areaPoints[i].getY() * scale));
                                }
                            }
                            deviceConfig.setting(getAreaOptions(), areaJsonObject.toString());
                        } else if (directionAreaView != null) {
                            DirectionAreaView.AreaPoint[] areaPoints = directionAreaView.getAreaBean().getAreaPoints();
                            JSONObject areaJsonObject = new JSONObject();
                            // The direction overlay has exactly two points, saved under start and
                            // end keys.
                            String[][] pointList = new String[][]{
                                    new String[]{"startPointx1", "startPointy1"},
                                    new String[]{"endPointx2", "endPointy2"}
                            };
                            for (int i = 0; i < areaPoints.length; i++) {
                                if (directionAreaView.getVisibility() == View.GONE) {
                                    areaJsonObject.put(pointList[i][0], 0);
                                    areaJsonObject.put(pointList[i][1], 0);
                                } else {
                                    areaJsonObject.put(pointList[i][0], Math.round(areaPoints[i].getX() * scale));
                                    areaJsonObject.put(pointList[i][1], Math.round(areaPoints[i].getY() * scale));
                                }
                            }
                            deviceConfig.setting(getAreaOptions(), areaJsonObject.toString());
                        }
                    } catch (Exception e) {

                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("save", true);
                        deviceConfig.setting(getAreaOptions() - 1, jsonObject.toString());
                    } catch (JSONException jsonException) {

                    }
                }
            }
        });
        hsMediaPlayerView = findViewById(R.id.playView);
        try {
            // AreaView and DirectionAreaView are both looked up at R.id.area_view. When the view
            // there is not of the assigned type, the cast throws and the catch leaves that field
            // null. The rest of the class branches on which field is non-null.
            areaView = findViewById(R.id.area_view);
            // Posting the height change defers it until the view has been measured, because
            // setAreaViewHeight compares against the view's width.
            areaView.post(new Runnable() {
                @Override
                public void run() {
                    setAreaViewHeight();
                }
            });
        } catch (Exception e) {

        }
        try {
            directionAreaView = findViewById(R.id.area_view);
            directionAreaView.post(new Runnable() {
                @Override
                public void run() {
                    setAreaViewHeight();
                }
            });
        } catch (Exception e) {

        }
        try {
            editEdit = findViewById(R.id.edit_edit);
            View editEditLand = findViewById(R.id.edit_edit_land);
            // One listener serves the portrait and landscape edit buttons. It replaces the points
            // with a default shape and shows the overlay so the user can drag it.
            View.OnClickListener editListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceConfig == null) {
                        return;
                    }
                    if (areaView != null) {
                        areaView.getAreaBean().getAreaPoints();
                        if (shouldSupport8Point) {
                            AreaView.AreaPoint[] areaPoints = new AreaView.AreaPoint[8];
                            // Default eight-point shape: an octagon within the middle half of the
                            // frame, with vertices at 0.25, 0.35, 0.65 and 0.75 of each side,
                            // listed clockwise from the top left.
                            float[] pointX = {0.35f, 0.65f, 0.75f, 0.75f, 0.65f, 0.35f, 0.25f, 0.25f};
                            float[] pointY = {0.25f, 0.25f, 0.35f, 0.65f, 0.75f, 0.75f, 0.65f, 0.35f};
                            for (int i = 0; i < areaPoints.length; i++) {
                                areaPoints[i] = new AreaView.AreaPoint(pointX[i], pointY[i]);
                            }
                            areaView.getAreaBean().setAreaPoints(areaPoints);
                        } else {
                            AreaView.AreaPoint[] areaPoints = new AreaView.AreaPoint[4];
                            // Default four-point shape: the square from 0.25 to 0.75 on both axes,
                            // listed from the top left going down, then right, then up.
                            float[] pointX = {0.25f, 0.25f, 0.75f, 0.75f};
                            float[] pointY = {0.25f, 0.75f, 0.75f, 0.25f};
                            for (int i = 0; i < areaPoints.length; i++) {
                                areaPoints[i] = new AreaView.AreaPoint(pointX[i], pointY[i]);
                            }
                            areaView.getAreaBean().setAreaPoints(areaPoints);
                        }
                        areaView.invalidate();
                        areaView.setEnabled(true);
                        areaView.setVisibility(View.VISIBLE);
                        // The height is set again 300 ms later, after the overlay has turned
                        // visible and been laid out with its new width.
                        areaView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAreaViewHeight();
                                areaView.invalidate();
                            }
                        }, 300);
                    } else if (directionAreaView != null) {
                        // Unlike the polygon branch, this writes into the bean's existing array,
                        // so it relies on that array having at least two slots; the default is a
                        // vertical line from (0.5, 0.25) to (0.5, 0.75).
                        DirectionAreaView.AreaPoint[] areaPoints = directionAreaView.getAreaBean().getAreaPoints();
                        float[] pointX = {0.5f, 0.5f};
                        float[] pointY = {0.25f, 0.75f};
                        for (int i = 0; i < 2; i++) {
                            areaPoints[i] = new DirectionAreaView.AreaPoint(pointX[i], pointY[i]);
                        }
                        if (deviceConfig != null) {
                            // The stored direction is taken from the "data" entry of the option
                            // below the area option, so the reset line keeps the saved direction;
                            // an empty entry or a parse failure leaves the current direction.
                            String querySubAttr = deviceConfig.querySubAttr(getAreaOptions() - 1, "data");
                            if (!TextUtils.isEmpty(querySubAttr)) {
                                try {
                                    JSONObject DJO = new JSONObject(querySubAttr);
                                    int direction = DJO.optInt("direction");
                                    directionAreaView.getAreaBean().setCurrentDirection(direction);
                                } catch (Exception e) {}
                            }
                        }
                        directionAreaView.invalidate();
                        directionAreaView.setEnabled(true);
                        directionAreaView.setVisibility(View.VISIBLE);
                        directionAreaView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAreaViewHeight();
                                directionAreaView.invalidate();
                            }
                        }, 300);
                    }

                }
            };
            editEdit.setOnClickListener(editListener);
            editEditLand.setOnClickListener(editListener);
        } catch (Exception e) {

        }
        try {
            editClean = findViewById(R.id.edit_clean);
            View editCleanLand = findViewById(R.id.edit_clean_land);
            // Clearing zeroes every point in place and hides the overlay, so a later save writes
            // zeros for every key.
            View.OnClickListener cleanListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceConfig == null) {
                        return;
                    }
                    if (areaView != null) {
                        AreaView.AreaPoint[] areaPoints = areaView.getAreaBean().getAreaPoints();
                        for (int i = 0; i < areaPoints.length; i++) {
                            areaPoints[i] = new AreaView.AreaPoint(0f, 0f);
                        }
                        areaView.invalidate();
                        areaView.setVisibility(View.GONE);
                    } else {
                        DirectionAreaView.AreaPoint[] areaPoints = directionAreaView.getAreaBean().getAreaPoints();
                        float[] pointX = {0f, 0f};
                        float[] pointY = {0f, 0f};
                        for (int i = 0; i < 2; i++) {
                            areaPoints[i] = new DirectionAreaView.AreaPoint(pointX[i], pointY[i]);
                        }
                        directionAreaView.invalidate();
                        directionAreaView.setVisibility(View.GONE);
                    }
                }
            };
            editClean.setOnClickListener(cleanListener);
            editCleanLand.setOnClickListener(cleanListener);
        } catch (Exception e) {

        }
        try {
            editAll = findViewById(R.id.edit_all);
            View editAllLand = findViewById(R.id.edit_all_land);
            // Select-all makes the area cover the whole frame, from 0 to 1 on both axes.
            View.OnClickListener allListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceConfig == null) {
                        return;
                    }
                    if (areaView != null) {
                        if (shouldSupport8Point) {
                            AreaView.AreaPoint[] areaPoints = new AreaView.AreaPoint[8];
                            // Eight-point full frame: the four corners plus the midpoint of each
                            // side, clockwise from the top left.
                            float[] pointX = {0f, 0.5f, 1f, 1f, 1f, 0.5f, 0f, 0f};
                            float[] pointY = {0f, 0f, 0f, 0.5f, 1f, 1f, 1f, 0.5f};
                            for (int i = 0; i < areaPoints.length; i++) {
                                areaPoints[i] = new AreaView.AreaPoint(pointX[i], pointY[i]);
                            }
                            areaView.getAreaBean().setAreaPoints(areaPoints);
                        } else {
                            // The four-point case overwrites the first four slots of the existing
                            // array rather than building a new one.
                            AreaView.AreaPoint[] areaPoints = areaView.getAreaBean().getAreaPoints();
                            float[] pointX = {0f, 0f, 1f, 1f};
                            float[] pointY = {0f, 1f, 1f, 0f};
                            for (int i = 0; i < 4; i++) {
                                areaPoints[i] = new AreaView.AreaPoint(pointX[i], pointY[i]);
                            }
                            areaView.getAreaBean().setAreaPoints(areaPoints);
                        }
                        areaView.invalidate();
                        areaView.setVisibility(View.VISIBLE);
                        areaView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAreaViewHeight();
                                areaView.invalidate();
                            }
                        }, 300);
                    }
                }
            };
            // A direction line has no full-frame form, so both select-all buttons are hidden and
            // only a delayed height change is scheduled.
            if (directionAreaView != null) {
                editAll.setVisibility(View.GONE);
                editAllLand.setVisibility(View.GONE);
                directionAreaView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAreaViewHeight();
                        directionAreaView.invalidate();
                    }
                }, 300);
            } else {
                editAll.setOnClickListener(allListener);
                editAllLand.setOnClickListener(allListener);
            }
        } catch (Exception e) {

        }
        initViewModel();
    }

    /**
     * Gives the polygon overlay its bean once, with the default square, and keeps it hidden until
     * stored data or an edit shows it.
     */
    private void initAreaView() {
        if (areaView != null && !isAreaViewInit) {
            isAreaViewInit = true;
            AreaView.AreaBean areaBean = new AreaView.AreaBean();
            areaBean.setAreaId(0);
            areaBean.setAreaName("");
            areaBean.setAreaBorderColor(Color.parseColor("#FB5556"));
            areaBean.setAreaFillColor(Color.parseColor("#26FB5556"));
            areaBean.setNullArea(false);
            AreaView.AreaPoint[] areaPoints = new AreaView.AreaPoint[4];
            float[] pointX = {0.25f, 0.25f, 0.75f, 0.75f};
            float[] pointY = {0.25f, 0.75f, 0.75f, 0.25f};
            for (int i = 0; i < areaPoints.length; i++) {
                areaPoints[i] = new AreaView.AreaPoint(pointX[i], pointY[i]);
            }
            areaBean.setAreaPoints(areaPoints);
            areaView.setAreaBean(areaBean);
            areaView.setNeedGridLine(false);
            areaView.setGridColor(Color.WHITE);
            areaView.setBgColor(Color.parseColor("#26fb5556"));
            areaView.setVisibility(View.GONE);
        }
    }

    /**
     * The same one-time setup for the direction overlay, with the default vertical line and the
     * overlay kept hidden.
     */
    private void initDirectionAreaView() {
        if (directionAreaView != null && !isAreaViewInit) {
            isAreaViewInit = true;
            DirectionAreaView.AreaBean areaBean = new DirectionAreaView.AreaBean();
            areaBean.setAreaId(0);
            areaBean.setAreaName("");
            areaBean.setAreaBorderColor(Color.parseColor("#FB5556"));
            areaBean.setAreaFillColor(Color.parseColor("#26FB5556"));
            areaBean.setNullArea(false);
            DirectionAreaView.AreaPoint[] areaPoints = new DirectionAreaView.AreaPoint[2];
            float[] pointX = {0.5f, 0.5f};
            float[] pointY = {0.25f, 0.75f};
            for (int i = 0; i < areaPoints.length; i++) {
                areaPoints[i] = new DirectionAreaView.AreaPoint(pointX[i], pointY[i]);
            }
            areaBean.setAreaPoints(areaPoints);
            directionAreaView.setAreaBean(areaBean);
            directionAreaView.setNeedGridLine(false);
            directionAreaView.setGridColor(Color.WHITE);
            directionAreaView.setBgColor(Color.parseColor("#26fb5556"));
            directionAreaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        if (deviceConfig != null) {
            initAreaView();
            initDirectionAreaView();
            areaNameLandTextView.setText(getString(R.string.warning_area) + (currentAreaPosition + 1));
            areaNameTextView.setText(getString(R.string.warning_area) + (currentAreaPosition + 1));
            String querySubAttr = deviceConfig.querySubAttr(getAreaOptions(), "");
            if (!TextUtils.isEmpty(querySubAttr)) {
                try {
                    if (areaView != null || directionAreaView != null) {
                        JSONObject jsonObject = new JSONObject(querySubAttr);
                        // optInt returns 0 when "scale" is absent, and every division below uses
                        // this value.
                        scale = jsonObject.optInt("scale");
                        // parse the data
                        DeviceEventAreaItem eventAreaItem = DeviceEventAreaItem.parse(jsonObject.optJSONObject("area"));
                        if (eventAreaItem == null) {
                            return;
                        }
                        if (areaView != null) {
                            // A fifth x of -1 or more turns on eight-point mode for the edit,
                            // select-all and save buttons. Points five to eight are read only when
                            // it is 0 or more; otherwise four are read.
                            if(eventAreaItem.getX5() >= -1){
                                shouldSupport8Point = true;
                            }
                            float[][] pointList;
                            if(eventAreaItem.getX5() >= 0){
                                pointList = new float[8][2];
                                // Each stored integer is divided by scale to give a fraction; with
                                // scale 1000, x5 = 750 gives 0.75.
                                pointList[4][0] = eventAreaItem.getX5() * 1f / (scale * 1f);
                                pointList[4][1] = eventAreaItem.getY5() * 1f / (scale * 1f);
                                pointList[5][0] = eventAreaItem.getX6() * 1f / (scale * 1f);
                                pointList[5][1] = eventAreaItem.getY6() * 1f / (scale * 1f);
                                pointList[6][0] = eventAreaItem.getX7() * 1f / (scale * 1f);
                                pointList[6][1] = eventAreaItem.getY7() * 1f / (scale * 1f);
                                pointList[7][0] = eventAreaItem.getX8() * 1f / (scale * 1f);
                                pointList[7][1] = eventAreaItem.getY8() * 1f / (scale * 1f);
                            }else{
                                pointList = new float[4][2];
                            }
                            pointList[0][0] = eventAreaItem.getX1() * 1f / (scale * 1f);
                            pointList[0][1] = eventAreaItem.getY1() * 1f / (scale * 1f);
                            pointList[1][0] = eventAreaItem.getX2() * 1f / (scale * 1f);
                            pointList[1][1] = eventAreaItem.getY2() * 1f / (scale * 1f);
                            pointList[2][0] = eventAreaItem.getX3() * 1f / (scale * 1f);
                            pointList[2][1] = eventAreaItem.getY3() * 1f / (scale * 1f);
                            pointList[3][0] = eventAreaItem.getX4() * 1f / (scale * 1f);
                            pointList[3][1] = eventAreaItem.getY4() * 1f / (scale * 1f);
                            drawPolygon(pointList, 0);
                        }
                        if (directionAreaView != null) {
                            // The direction comes from the same JSON object as the area and is
                            // passed to drawPolygon for the direction overlay.
                            int direction = jsonObject.optInt("direction");
                            float[][] pointList = new float[2][2];
                            pointList[0][0] = eventAreaItem.getStartPointx1() * 1f / (scale * 1f);
                            pointList[0][1] = eventAreaItem.getStartPointy1() * 1f / (scale * 1f);
                            pointList[1][0] = eventAreaItem.getEndPointx2() * 1f / (scale * 1f);
                            pointList[1][1] = eventAreaItem.getEndPointy2() * 1f / (scale * 1f);
                            KLog.d("drawPolygon debug directionAreaView: one = %s , two = %s ", Arrays.toString(pointList[0]), Arrays.toString(pointList[1]));
                            drawPolygon(pointList, direction);
                        }
                    }
                } catch (JSONException jsonException) {

                }
            }
        }
    }

    /**
     * Shows the given points on whichever overlay exists, or hides it when the points carry fewer
     * than three non-zero coordinates. For example, (0,0),(0.5,0),(0,0),(0,0) has one non-zero
     * value and is hidden, while (0.25,0.25),(0.75,…) reaches three and is drawn. The direction
     * argument is used only by the direction overlay.
     */
    private void drawPolygon(float[][] pointList, int direction) {
        boolean isDisable = true;
        // counts non-zero coordinates across all points
        int count = 0;
        for (float[] point : pointList) {
            if (point != null) {
                for (float value : point) {
                    if (value != 0f) {
                        count++;
                    }
                    // Stops counting as soon as three are found; the outer check below ends the
                    // outer loop as well.
                    if (count >= 3) {
                        isDisable = false;
                        break;
                    }
                }
                if(!isDisable){
                    break;
                }
            }
        }
        if (areaView != null) {
            if (!isDisable) {
                // A new array sized to the input means stored four-point and eight-point areas
                // both replace the bean's previous points.
                AreaView.AreaPoint[] areaPoints = new AreaView.AreaPoint[pointList.length];
                for (int i = 0; i < pointList.length; i++) {
                    areaPoints[i] = new AreaView.AreaPoint(pointList[i][0], pointList[i][1]);
                }
                areaView.getAreaBean().setAreaPoints(areaPoints);
                areaView.setVisibility(View.VISIBLE);
                areaView.invalidate();
                areaView.post(new Runnable() {
                    @Override
                    public void run() {
                        setAreaViewHeight();
                    }
                });
            } else {
                areaView.setVisibility(View.GONE);
            }
        } else if (directionAreaView != null) {
            if (!isDisable) {
                DirectionAreaView.AreaPoint[] areaPoints = new DirectionAreaView.AreaPoint[pointList.length];
                for (int i = 0; i < pointList.length; i++) {
                    areaPoints[i] = new DirectionAreaView.AreaPoint(pointList[i][0], pointList[i][1]);
                }
                directionAreaView.getAreaBean().setCurrentDirection(direction);
                directionAreaView.getAreaBean().setAreaPoints(areaPoints);
                directionAreaView.setVisibility(View.VISIBLE);
                directionAreaView.invalidate();
                directionAreaView.post(new Runnable() {
                    @Override
                    public void run() {
                        setAreaViewHeight();
                    }
                });
            } else {
                directionAreaView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sizes the active overlay's height from the screen: a view no wider than the screen's short
     * side gets two thirds of widthPixels, and a wider one gets the short side. On a 1080 x 2340
     * screen in portrait, a 1080-wide view gets 720; in landscape, a 2340-wide view gets 1080.
     */
    private void setAreaViewHeight() {
        View viewById = areaView != null ? areaView : directionAreaView != null ? directionAreaView : null;
        if (areaView == null && directionAreaView != null) {
            System.out.println("");
        }
        if (viewById == null) {
            return;
        }
        // Assumes the overlay's parent uses margin layout params; otherwise this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (viewById.getWidth() <= Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)) {
            layoutParams.height = displayMetrics.widthPixels * 2 / 3;
        } else {
            layoutParams.height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        viewById.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (chooseAreaDialogFragment != null) {
            chooseAreaDialogFragment.dismiss();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            setStatusBarTextColor(true);
            animationDismissView(landscapeMenuTopView);
            animationDismissView(landscapeMenuView);
            showSystemUI();
            animationShowView(getBaseStatusView());
            animationShowView(getCustomTitleView());
            if(!shouldShowAreaMenu()) {
                areaNameLayout.setVisibility(View.GONE);
            }else{
                animationShowView(areaNameLayout);
            }
            animationShowView(portraitMenuView);
            // Leaving landscape cancels the pending auto-hide and removes the touch listener, so
            // portrait touches no longer drive the landscape menu.
            isLandscapeAction = false;
            landscapeMenuTopView.removeCallbacks(landscapeHideWork);
            rootView.removeListener(customDispatchMotionEventListener);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            hideSystemUI();
            animationDismissView(getBaseStatusView());
            animationDismissView(getCustomTitleView());
            if(!shouldShowAreaMenu()) {
                areaNameLayout.setVisibility(View.GONE);
            }else{
                animationDismissView(areaNameLayout);
            }
            animationDismissView(portraitMenuView);
            animationShowView(landscapeMenuView);
            animationShowView(landscapeMenuTopView);
            // Starts the five-second auto-hide and attaches the touch listener that keeps the top
            // menu visible during use.
            handleLandscapeMenuShowAndHide();
        }
        // Overlay widths change with orientation, so the height is set again 300 ms later, after
        // the new layout.
        if (areaView != null) {
            areaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAreaViewHeight();
                    areaView.invalidate();
                }
            }, 300);
        }
        if (directionAreaView != null) {
            directionAreaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAreaViewHeight();
                    directionAreaView.invalidate();
                }
            }, 300);
        }
        // Both labels are set again so each shows the current area in either orientation.
        areaNameLandTextView.setText(getString(R.string.warning_area) + (currentAreaPosition + 1));
        areaNameTextView.setText(getString(R.string.warning_area) + (currentAreaPosition + 1));
    }

    /**
     * Called on entering landscape: resets the touch flag, cancels any earlier hide so only one is
     * pending, schedules a new one and starts listening to the root layout's touches.
     */
    private void handleLandscapeMenuShowAndHide() {
        isLandscapeAction = false;
        landscapeMenuTopView.removeCallbacks(landscapeHideWork);
        landscapeMenuTopView.postDelayed(landscapeHideWork, LANDSCAPE_SHOW_TIMEOUT);
        rootView.addListener(customDispatchMotionEventListener);
    }

    private final CustomDispatchMotionEventLinearLayout.CustomDispatchMotionEventListener customDispatchMotionEventListener = new CustomDispatchMotionEventLinearLayout.CustomDispatchMotionEventListener() {
        @Override
        public void dispatchTouchEvent(MotionEvent ev) {
            if (!isPortrait) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideSystemUI();
                        isLandscapeAction = true;
                        int visibility = landscapeMenuTopView.getVisibility();
                        landscapeMenuTopView.removeCallbacks(landscapeHideWork);
                        if (visibility != View.VISIBLE) {
                            animationShowView(landscapeMenuTopView);
                        } else {
                            if (isCanHideLandscapeLayout(ev)) {
                                animationDismissView(landscapeMenuTopView);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isLandscapeAction = false;
                        landscapeMenuTopView.removeCallbacks(landscapeHideWork);
                        landscapeMenuTopView.postDelayed(landscapeHideWork, LANDSCAPE_SHOW_TIMEOUT);
                        break;
                }
            }
        }
    };

    /**
     * Returns false when the touch lands on the landscape area button or the back button, so a tap
     * on either control does not also close the menu around it.
     */
    private boolean isCanHideLandscapeLayout(MotionEvent motionEvent) {
        boolean flag = true;
        for (View view : new View[]{areaNameLayoutLand, landscapeBackView}) {
            if (view != null) {
                boolean touch = isTouchItem(view, motionEvent);
                flag = !touch;
                if (touch) {
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Tests the event's x and y against the view's global visible rectangle; a null view or event
     * counts as not touched.
     */
    boolean isTouchItem(View view, MotionEvent motionEvent) {
        if (view == null || motionEvent == null) {

            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            return true;
        }
        return false;
    }

    /**
     * Hides the landscape top menu when the timeout expires, unless a finger is still down.
     */
    private final Runnable landscapeHideWork = new Runnable() {
        @Override
        public void run() {
            if (isLandscapeAction) {
                return;
            }
            animationDismissView(landscapeMenuTopView);
        }
    };


    /**
     * Exposes the direction overlay to subclasses; it is null when the layout's overlay is not a
     * DirectionAreaView.
     */
    public DirectionAreaView getDirectionAreaView() {
        return directionAreaView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped on every pause, so the two calls stay paired.
        ScreenOrientationUtil.getInstance().start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenOrientationUtil.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the page.
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the device config's cache when the page is destroyed.
        if (deviceConfig != null) {
            deviceConfig.clearCache();
        }
    }

    @Override
    public String deviceConfigUrl() {
        return null;
    }
}
