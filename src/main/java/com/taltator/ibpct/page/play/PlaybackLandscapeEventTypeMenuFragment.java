/*
 * Drives the landscape menu for choosing an event recording type. Each option is a TextView whose
 * visible text is matched back to a string resource id. That id is published through
 * MyPlaybackViewModel's record type LiveData and converted into a numeric code passed to
 * PlayViewModel.changePlaybackType. Only the LiveData observer sets which option is highlighted,
 * so any writer of that LiveData, including this fragment, changes the highlight. Views and click
 * listeners are set up in onCreateView, and the ViewModels are fetched in onViewCreated; the
 * listeners touch the ViewModels only when clicked. Choosing an option or pressing close both post
 * 6 to the landscape menu LiveData.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;

/**
 * description 设备全屏-事件录像类型选择
 */
public class PlaybackLandscapeEventTypeMenuFragment extends BaseFragment {

    private PlayViewModel playViewModel;
    private MyPlaybackViewModel myPlaybackViewModel;
    private LandscapeMenuViewModel landscapeMenuViewModel;

    /**
     * Resource id of the selected type. chooseRecordType compares it by id, and
     * showLandscapePlaybackType resolves it to text. It starts at the all-types entry until the
     * observer delivers a value.
     */
    private int currentRecordType = R.string.all_type_event;
    /**
     * Candidate resource ids that a clicked option's text is matched against. Their order need not
     * follow the view order below because matching is by text. Each displayed label must equal one
     * of these strings, or the click selects nothing.
     */
    private final int[] playbackTypeResArray = new int[]{R.string.all_type_event,
            R.string.alert_push, R.string.timing_type_event, R.string.out_of_bounds_detection,
            R.string.area_type_event, R.string.config_enter_area, R.string.config_leave_area,
            R.string.loitering_detection, R.string.people_gather_type_event,
            R.string.people_motion_type, R.string.pet_motion_type,
            R.string.car_shape_type_event, R.string.external_alarm_type_event

    };
    private View landscapePlaybackTypeAllView, landscapePlaybackTypeMotionView,
            landscapePlaybackTypeTimingView, landscapePlaybackTypeOutOfBoundsView,
            landscapePlaybackTypeAreaView, landscapePlaybackTypeEnterAreaView,
            landscapePlaybackTypeLeaveAreaView, landscapePlaybackTypeWanderingView,
            landscapePlaybackTypePeopleGatherView, landscapePlaybackTypePeopleMotionView,
            landscapePlaybackTypePetView, landscapePlaybackTypeCarView,
            landscapePlaybackTypeExternalView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params declared on this layout's root are not
        // applied.
        View contentView = inflater.inflate(R.layout.playback_landscape_event_type_menu_layout, null);

        landscapePlaybackTypeAllView = contentView.findViewById(R.id.playback_type_all);
        landscapePlaybackTypeMotionView = contentView.findViewById(R.id.playback_type_motion);
        landscapePlaybackTypeTimingView = contentView.findViewById(R.id.playback_type_timing);
        landscapePlaybackTypeOutOfBoundsView = contentView.findViewById(R.id.playback_type_outofbounds);
        landscapePlaybackTypeAreaView = contentView.findViewById(R.id.playback_type_area);
        landscapePlaybackTypeEnterAreaView = contentView.findViewById(R.id.playback_type_enter_area);
        landscapePlaybackTypeLeaveAreaView = contentView.findViewById(R.id.playback_type_leave_area);
        landscapePlaybackTypeWanderingView = contentView.findViewById(R.id.playback_type_wandering);

        landscapePlaybackTypePeopleGatherView = contentView.findViewById(R.id.playback_type_people_gather);
        landscapePlaybackTypePeopleMotionView = contentView.findViewById(R.id.playback_type_people_motion);
        landscapePlaybackTypePetView = contentView.findViewById(R.id.playback_type_pet);
        landscapePlaybackTypeCarView = contentView.findViewById(R.id.playback_type_car);
        landscapePlaybackTypeExternalView = contentView.findViewById(R.id.playback_type_external);

        // Local array used only to give every option the same listener; showLandscapePlaybackType
        // builds its own copy from the fields.
        final View[]playbackTypeViewArray = new View[]{landscapePlaybackTypeAllView,landscapePlaybackTypeMotionView, landscapePlaybackTypeTimingView,
                landscapePlaybackTypeOutOfBoundsView, landscapePlaybackTypeAreaView, landscapePlaybackTypeEnterAreaView,
                landscapePlaybackTypeLeaveAreaView, landscapePlaybackTypeWanderingView, landscapePlaybackTypePeopleGatherView,
                landscapePlaybackTypePeopleMotionView, landscapePlaybackTypePetView, landscapePlaybackTypeCarView, landscapePlaybackTypeExternalView

        };

        final View.OnClickListener chooseEventTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every option view is cast to TextView, so each id looked up above must be a
                // TextView in the layout, or a click throws ClassCastException.
                String chooseRecordText = ((TextView) v).getText().toString();

                // Compares against the localized string, so tapping the label that reads
                // getString(R.string.timing_type_event) selects that id. The loop stops at the
                // first match; with no match the type stays unchanged, but the menu value is still
                // posted.
                for (int recordRes : playbackTypeResArray){
                    if(TextUtils.equals(chooseRecordText,getString(recordRes))){
                        chooseRecordType(recordRes);
                        break;
                    }
                }

                // 隐藏   事件录像类型视图
                landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
            }
        };

        for (View view:playbackTypeViewArray){
            view.setOnClickListener(chooseEventTypeListener);
        }

        // Close posts the same value as a selection but leaves the record type untouched.
        contentView.findViewById(R.id.close_landscape_playback_type).setOnClickListener((v)->{
           landscapeMenuViewModel.getLandscapeMenuLiveData().setValue(6);
        });

        return contentView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three ViewModels are scoped to the activity, so the selected type is shared with
        // other fragments of the same activity.
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        landscapeMenuViewModel = new ViewModelProvider(requireActivity()).get(LandscapeMenuViewModel.class);

        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        // LiveData redelivers its latest value when the observer becomes active, so a recreated
        // menu highlights the existing selection.
        myPlaybackViewModel.getPlaybackRecordTypeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer chooseType) {
                // The catch also absorbs a null Integer that fails to unbox, or an id that
                // getString cannot resolve, leaving the previous highlight in place.
                try {
                    currentRecordType = chooseType;
                    showLandscapePlaybackType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 选择事件录像类型
     * */
    private void chooseRecordType(int recordTypeRes) {

        // Picking the current type again does nothing, so changePlaybackType is not called twice
        // for the same type.
        if (currentRecordType == recordTypeRes) {
            return;
        }
        // setValue notifies active observers synchronously, so the observer in onViewCreated has
        // already set currentRecordType and refreshed the highlight before the next line runs. The
        // assignment keeps the field correct even when that observer is inactive.
        myPlaybackViewModel.getPlaybackRecordTypeLiveData().setValue(recordTypeRes);
        currentRecordType = recordTypeRes;

        // Example: R.string.area_type_event becomes 0x30f9c, which is passed on unchanged.
        int eventRecordType = recordRes2TypeValue(recordTypeRes);
        playViewModel.changePlaybackType(eventRecordType);
    }

    /**
     * 录像类型选择视图显示
     */
    private void showLandscapePlaybackType() {

        View[] landscapeTvRecordTypes = new View[]{landscapePlaybackTypeAllView,
                landscapePlaybackTypeMotionView, landscapePlaybackTypeTimingView,
                landscapePlaybackTypeOutOfBoundsView, landscapePlaybackTypeAreaView,
                landscapePlaybackTypeEnterAreaView, landscapePlaybackTypeLeaveAreaView,
                landscapePlaybackTypeWanderingView, landscapePlaybackTypePeopleGatherView,
                landscapePlaybackTypePeopleMotionView, landscapePlaybackTypePetView,
                landscapePlaybackTypeCarView,landscapePlaybackTypeExternalView
        };

        for (View tv : landscapeTvRecordTypes) {
            String playbackType = ((TextView) (tv)).getText().toString();

            // Activates each option whose text equals the current type's string and deactivates
            // the rest. If the current id has no matching label, such as a resource known only to
            // recordRes2TypeValue, no option is activated.
            if (TextUtils.equals(playbackType, getString(currentRecordType))) {
                tv.setActivated(true);
            } else {
                tv.setActivated(false);
            }
        }

    }


    /***资源文件中录像类型的赋值转化为事件录像类型*/
    private int recordRes2TypeValue(int resTypeValue) {
        // Any resource id not listed below is returned as 0.
        int recordTypeValueParamTypeCode = 0;
        if (resTypeValue == R.string.all_type_event) {
            recordTypeValueParamTypeCode = 0x30f98;
        } else if (resTypeValue == R.string.alert_push) {
            recordTypeValueParamTypeCode = 0x30f99;
        } else if (resTypeValue == R.string.timing_type_event) {
            recordTypeValueParamTypeCode = 0x30f9a;
        } else if (resTypeValue == R.string.area_type_event) {
            recordTypeValueParamTypeCode = 0x30f9c;
        } else if (resTypeValue == R.string.out_of_bounds_detection) {
            recordTypeValueParamTypeCode = 0x30f9b;
        } else if (resTypeValue == R.string.loitering_detection) {
            recordTypeValueParamTypeCode = 0x30f9f;
        } else if (resTypeValue == R.string.people_gather_type_event) {
            recordTypeValueParamTypeCode = 0x30fa0;
        } else if (resTypeValue == R.string.car_shape_type_event) {
            recordTypeValueParamTypeCode = 0x30fa3;
        } else if (resTypeValue == R.string.external_alarm_type_event) {
            recordTypeValueParamTypeCode = 0x30fa4;
        } else if (resTypeValue == R.string.people_motion_type) {
            recordTypeValueParamTypeCode = 0x30fa1;
        } else if (resTypeValue == R.string.pet_motion_type) {
            recordTypeValueParamTypeCode = 0x30fa2;
        } else if (resTypeValue == R.string.config_enter_area) {
            recordTypeValueParamTypeCode = 0x30f9d;
        } else if (resTypeValue == R.string.config_leave_area) {
            recordTypeValueParamTypeCode = 0x30f9e;
        } else if (resTypeValue == R.string.nvr_channel_smart_event_playback) {
            recordTypeValueParamTypeCode = 0x30fa3;
        } else if (resTypeValue == R.string.nvr_channel_normal_event_playback) {
            recordTypeValueParamTypeCode = 0x30f9a;
        } else if (resTypeValue == R.string.cloud_event_alert) {
            recordTypeValueParamTypeCode = 0x30fa4;
        }

        return recordTypeValueParamTypeCode;
    }
}
