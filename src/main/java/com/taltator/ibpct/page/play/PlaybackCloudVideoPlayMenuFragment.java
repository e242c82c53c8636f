/*
 * Shows the cloud-stored event clips of the device channel picked in the shared PlayViewModel as a
 * paged three-column grid with hour headers, filtered by day and event type, and plays them one
 * after another. updateDeviceCloudStatus notices a new device or channel and calls setDataSource,
 * which clears that device's cached rows, passes the filter to SelfCloudServiceViewModel and feeds
 * its paging stream into MediaAdapter. The load-state listener then shows the list, empty view or
 * service tips and starts auto-play. A view holder fetches each clip's URL with a WorkManager job,
 * and the play-status observer moves on to the next clip.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.CustomDateTimePickerDialogFragment;
import com.taltator.ibpct.dialog.PlaybackRecordTypeChooseDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.cloud2.MyCloudPackageActivity;
import com.taltator.ibpct.page.order.SelfCloudServiceViewModel;
import com.taltator.ibpct.play.MyPlayer;
import com.taltator.ibpct.play.PlayNotify;
import com.taltator.ibpct.play.PlayViewModel;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.player.PlayerManager;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.tools.LinkTextViewUtils;
import com.taltator.ibpct.worker.DeleteSelfCloudWork;
import com.taltator.ibpct.worker.GetSelfCloudVideoUrlWork;
import com.taltator.ibpct.worker.QueryCloudVideoDateInMonthWork;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public class PlaybackCloudVideoPlayMenuFragment extends BaseFragment {
    private PlayViewModel playViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private TextView cloudVideoDateTextView;
    private RecyclerView cloudVideoRecyclerView;
    private TextView selectAllTextView;
    private TextView chooseSizeTextView;
    private View toFinishView;
    private View toDeleteView;
    private View chooseModeView;
    private View commonModeView;
    private View currentRecordTypeView;
    private MediaAdapter adapter;
    private SimpleDateFormat eventSimpleDateFormat;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatDate;
    /**
     * Selected day as epoch milliseconds, starting at the current time. Workers and paging params
     * get it in seconds, so 1700000000123 ms is sent as 1700000000.
     */
    private long cloudVideoTime;
    private WarningDialogFragment deleteWarningDialogFragment2;
    private Calendar currentDateCalendar;
    /**
     * Together with currentDeviceId, this names the list now loaded. updateDeviceCloudStatus
     * reloads only when either differs, so the first call reloads unless its item has a null
     * device id and channel 0.
     */
    private int currentChannel;
    private String currentDeviceId;
    /**
     * Number of chosen clips last passed to notifyChooseListChanged. The delete button treats 0 as
     * "nothing to delete" and just leaves choose mode.
     */
    private int chooseSum = 0;
    private MyPlaybackViewModel myPlaybackViewModel;
    private Runnable autoPlayRunnable;
    /**
     * Event filter set by chooseTypeListener: 0 all, 1 alert push, 2 smart alarm, 3 cloud event
     * alert. It goes to the paging params and, as "am_type_mark", to the delete and URL workers.
     */
    private int cloudVideoType = 0;
    /**
     * Choose mode flag. While set, item taps toggle selection instead of playing, pull-to-refresh
     * is ignored, playNextItem returns at once and bind shows check marks.
     */
    private boolean isChooseStatus = false;
    /**
     * Raw "ret_key" string from the month query worker, handed unchanged to the date picker. It
     * stays empty until a query succeeds and keeps its old value when one fails.
     */
    private String dataInMonth = "";
    /**
     * A single thread runs database work in the order it is submitted. So in setDataSource the
     * device's cached rows are cleared before the new paging stream is fetched.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Current paging stream. setDataSource removes pagingDataObserver from the old stream before
     * replacing it, so pages from an earlier filter cannot reach the adapter.
     */
    private LiveData<PagingData<SelfCloudVideoItem>> pagingDataLiveData;
    private SelfCloudServiceViewModel selfCloudServiceViewModel;
    private ImageView cloudMenuView;
    private ImageView cardMenuView;
    private View cloudCardMenuView;
    private TextView cloudTips2Text1, cloudTips2Text2;
    private View cloudTips2, cloudTips1;
    private View cardPageCloudStatusLayout;
    private TextView cloudCardTopTextView, cloudCardBottomTextView, cloudPayView;
    private PlaybackRecordTypeChooseDialogFragment playbackRecordTypeChooseDialogFragment;
    private CustomDateTimePickerDialogFragment playbackDateTimePickerDialogFragment;

    // 自动播放相关字段
    private Handler autoPlayHandler = new Handler(Looper.getMainLooper());
    /**
     * Adapter position whose playing indicator was shown last. playNextItem hides it before moving
     * on; -1 means none yet.
     */
    private int lastPlayingIndex = -1;
    /**
     * Position being played or about to be played; -1 means none. startAutoPlay turns -1 into 0,
     * and a refresh or reload resets it to -1 so playback restarts from the first clip.
     */
    private int currentPlayingIndex = -1;
    /**
     * Gate for playNextItem: when false, nothing new starts playing. Only startAutoPlay sets it
     * true.
     */
    private boolean isAutoPlaying = false;
    // 控制loading逻辑
    private boolean shouldHandleLoadingUI = true;

    /**
     * Inflates the layout, sets the locale-based date formats, and wires every button, the date
     * and type pickers, the Flexbox grid and the adapter. The view models are fetched later in
     * onViewCreated, so the click handlers here must not run before then.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Puts the shared PlayerManager into cloud mode while this list is shown; the card-source
        // button sets it back to false.
        PlayerManager.getInstance().setCloudMode(true);
        // All three formats use the app locale: "MM/dd" for the date label, "HH:mm:ss" for each
        // clip and "HH:mm" for hour headers.
        simpleDateFormat = new SimpleDateFormat("MM/dd", getDefaultLocal());
        eventSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", getDefaultLocal());
        simpleDateFormatDate = new SimpleDateFormat("HH:mm", getDefaultLocal());
        View root = inflater.inflate(R.layout.playback_cloud_menu_fragment_layout, null);
        selectAllTextView = root.findViewById(R.id.choose_all_view);
        chooseSizeTextView = root.findViewById(R.id.choose_size_text);
        toFinishView = root.findViewById(R.id.to_complete);
        toDeleteView = root.findViewById(R.id.to_delete);
        chooseModeView = root.findViewById(R.id.choose_group);
        commonModeView = root.findViewById(R.id.def_group);
        cloudVideoDateTextView = root.findViewById(R.id.cloud_video_date);
        swipeRefreshLayout = root.findViewById(R.id.cloud_event_video_recyclerview_ref);
        cloudVideoRecyclerView = root.findViewById(R.id.cloud_event_video_recyclerview);
        emptyView = root.findViewById(R.id.empty_icon);
        currentRecordTypeView = root.findViewById(R.id.record_type);
        cardPageCloudStatusLayout = root.findViewById(R.id.card_page_cloud_status_layout);
        cloudTips1 = root.findViewById(R.id.cloud_layout);
        cloudTips2 = root.findViewById(R.id.no_cloud_service);
        cloudTips2Text1 = root.findViewById(R.id.no_cloud_service_text);
        cloudTips2Text2 = root.findViewById(R.id.to_pay_menu);
        cloudCardTopTextView = root.findViewById(R.id.none_cloud_t);
        cloudCardBottomTextView = root.findViewById(R.id.none_cloud_d);
        cloudPayView = root.findViewById(R.id.pay_again);
        cardMenuView = root.findViewById(R.id.card_menu_item);
        cloudMenuView = root.findViewById(R.id.cloud_menu_item);
        cloudCardMenuView = root.findViewById(R.id.source_menu_layout);
        // The cloud source icon is drawn active and the card source icon disabled, since this
        // fragment is the cloud side.
        cloudMenuView.setActivated(true);
        cloudMenuView.setImageResource(R.mipmap.playback_replay_cloud);
        cardMenuView.setActivated(false);
        cardMenuView.setImageResource(R.mipmap.playback_replay_card_dis);
        // Switching to card playback closes every player, leaves cloud mode and restarts all
        // players before publishing 1 on the shared record menu LiveData.
        cloudCardMenuView.setOnClickListener(v->{
            // 切换到卡回看
            playViewModel.closeAll();
            PlayerManager.getInstance().setCloudMode(false);
            playViewModel.playAll();
            myPlaybackViewModel.getRecordMenuLiveData().setValue(1);
        });
        // Entering choose mode stops auto-play so no clip keeps playing, resets the counter label
        // to 0, and redraws every item so check marks appear. A second tap while already in choose
        // mode does nothing.
        root.findViewById(R.id.edit_cloud_video).setOnClickListener(v -> {
            if (!isChooseStatus) {
                isChooseStatus = true;
                selfCloudServiceViewModel.setChooseMode(true);
                setChooseStatus(true);
                // choose mode
                stopAutoPlay();
                notifyChooseListChanged(0, false);
                adapter.notifyDataSetChanged();
            }
        });
        cloudPayView.setOnClickListener(v -> {
            MyCloudPackageActivity.start(requireActivity(), currentDeviceId);
        });
        root.findViewById(R.id.to_cloud_package).setOnClickListener(v -> {
            cardPageCloudStatusLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // cloudStatus 0 (not enabled) and 2 (expired) open the package page for this device;
            // for 1 (active), and any other value, only the status layout is shown.
            if (myPlaybackViewModel.cloudStatus == 0) {
                // 开通云服务
                MyCloudPackageActivity.start(requireActivity(), currentDeviceId);
            } else if (myPlaybackViewModel.cloudStatus == 1) {
                // 服务生效中

            } else if (myPlaybackViewModel.cloudStatus == 2) {
                // 云服务到期
                MyCloudPackageActivity.start(requireActivity(), currentDeviceId);
            }
        });
        // The type dialog is built once and reused. It is told the current filter index so it can
        // mark the active choice, and its choice comes back through chooseTypeListener.
        currentRecordTypeView.setOnClickListener(v -> {
            if (playbackRecordTypeChooseDialogFragment == null) {
                playbackRecordTypeChooseDialogFragment = new PlaybackRecordTypeChooseDialogFragment();
                playbackRecordTypeChooseDialogFragment.setListener(chooseTypeListener);
            }
            playbackRecordTypeChooseDialogFragment.setCurrentType(1);
            playbackRecordTypeChooseDialogFragment.setCurrentChoosePosition(cloudVideoType);
            playbackRecordTypeChooseDialogFragment.show(getChildFragmentManager(), "choose_record_type");
        });
        currentDateCalendar = Calendar.getInstance(getDefaultLocal());
        cloudVideoTime = System.currentTimeMillis();
        cloudVideoDateTextView.setText(simpleDateFormat.format(new Date(cloudVideoTime)));
        // A month query starts before the picker opens so days with clips can be marked. Picking a
        // day updates the label, refreshes the marks and reloads the list, while paging to another
        // month only queries that month.
        cloudVideoDateTextView.setOnClickListener(v -> {
            getDataInMonth(currentDeviceId, currentChannel);
            if (playbackDateTimePickerDialogFragment == null) {
                playbackDateTimePickerDialogFragment = new CustomDateTimePickerDialogFragment();
                playbackDateTimePickerDialogFragment.setOnlyShowDate(true);
                playbackDateTimePickerDialogFragment.setListener(new CustomDateTimePickerDialogFragment.DateTimePickerListener() {
                    @Override
                    public void onValue(long time) {
                        cloudVideoTime = time;
                        cloudVideoDateTextView.setText(simpleDateFormat.format(new Date(cloudVideoTime)));
                        getDataInMonth(currentDeviceId, currentChannel);
                        setDataSource();
                    }

                    @Override
                    public void onMonthChanged(long time) {
                        getDataInMonth(currentDeviceId, currentChannel, time);
                    }
                });
            }
            // The picker gets the last known month data, which may be from an earlier query; the
            // month-query observer pushes newer data once its worker finishes.
            playbackDateTimePickerDialogFragment.setDate(cloudVideoTime);
            playbackDateTimePickerDialogFragment.setDataInMonth(dataInMonth);
            playbackDateTimePickerDialogFragment.show(getChildFragmentManager(), "select_date");
        });
        // Leaving choose mode flips the flags and redraws first so check marks vanish at once,
        // then clears every chosen flag for this device in the database on the executor.
        toFinishView.setOnClickListener(v -> {
            // to finished
            isChooseStatus = false;
            selfCloudServiceViewModel.setChooseMode(false);
            setChooseStatus(false);
            adapter.notifyDataSetChanged();
            showLoading();
            executorService.execute(()->{
                AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao().setChooseStatus(0, currentDeviceId);
                dismissLoading();
            });
        });
        toDeleteView.setOnClickListener(v -> {
            // to delete
            if (chooseSum == 0) {
                // With nothing chosen, delete behaves like the finish button.
                toFinishView.performClick();
            } else {
                if (deleteWarningDialogFragment2 == null) {
                    deleteWarningDialogFragment2 = new WarningDialogFragment("", getString(R.string.delete_cloud_video_tips));
                    deleteWarningDialogFragment2.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                        @Override
                        public void onWarningDialogSure() {
                            executorService.execute(() -> {
                                AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
                                // Reads every row chosen for this device and packs their amIds
                                // into a JSON array, so two chosen clips "a" and "b" give
                                // ["a","b"] as "del_msg_key".
                                List<SelfCloudVideoItem> selfCloudVideoItems = db.selfCloudDao().queryChooseMediaList(1, currentDeviceId);
                                if (selfCloudVideoItems != null) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (SelfCloudVideoItem selfCloudVideoItem : selfCloudVideoItems) {
                                        if (selfCloudVideoItem != null) {
                                            jsonArray.put(selfCloudVideoItem.amId);
                                        }
                                    }
                                    showLoading();
                                    OneTimeWorkRequest deleteVideoWorkRequest = new OneTimeWorkRequest.Builder(DeleteSelfCloudWork.class)
                                            .setInputData(new Data.Builder()
                                                    .putString("del_msg_key", jsonArray.toString())
                                                    .putInt("am_type_mark", cloudVideoType)
                                                    .build()).build();
                                    // The job is enqueued from the executor thread, but observing
                                    // its LiveData is posted to the main thread, because
                                    // LiveData.observe must be called there.
                                    WorkManager.getInstance(requireContext()).enqueue(deleteVideoWorkRequest);
                                    toDeleteView.post(() -> {
                                        WorkManager.getInstance(requireContext())
                                                .getWorkInfoByIdLiveData(deleteVideoWorkRequest.getId())
                                                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                                                    @Override
                                                    public void onChanged(WorkInfo info) {
                                                        // Only finished states matter. On failure the
                                                        // worker's "ret_key" text is shown if present; on
                                                        // success the finish button is clicked to leave
                                                        // choose mode and clear the chosen flags.
                                                        if (info.getState().isFinished()) {
                                                            dismissLoading();
                                                            if (info.getState() != WorkInfo.State.SUCCEEDED) {
                                                                String message = info.getOutputData().getString("ret_key");
                                                                if (!TextUtils.isEmpty(message)) {
                                                                    showMessage(message);
                                                                }
                                                            } else {
                                                                // succeeded
                                                                toFinishView.performClick();
                                                            }
                                                        }
                                                    }
                                                });
                                    });
                                }
                            });
                        }
                    });
                }
                deleteWarningDialogFragment2.show(getChildFragmentManager(), "del_media");
            }
        });
        // Compares the device's total rows with its chosen rows. If they are equal everything is
        // unchosen, otherwise everything is chosen: with 12 rows and 5 chosen, all 12 are marked
        // and the label reads 12. An empty list (0 of 0) counts as equal.
        selectAllTextView.setOnClickListener(v -> {
            showLoading();
            executorService.execute(() -> {
                AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
                int sum = db.selfCloudDao().queryMediaDataSize(currentDeviceId);
                int chooseSize = db.selfCloudDao().queryChooseSize(currentDeviceId);
                if (sum == chooseSize) {
                    // unChooseAll
                    db.selfCloudDao().setChooseStatus(0, currentDeviceId);
                    selectAllTextView.post(() -> notifyChooseListChanged(0, false));
                } else {
                    // chooseAll
                    db.selfCloudDao().setChooseStatus(1, currentDeviceId);
                    // Label and button updates are posted to the main thread because this code
                    // runs on the executor.
                    selectAllTextView.post(() -> notifyChooseListChanged(sum, true));
                }
                dismissLoading();
            });
        });
        // Flexbox rows wrap and start at the left. Each item's width comes from the flex basis set
        // in MediaItemViewHolder, and hour headers force a new row.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        cloudVideoRecyclerView.setLayoutManager(layoutManager);
        // Items are matched by amId, and their contents are compared only by chooseStatus. So for
        // an item already on screen, a change in chooseStatus is what makes it redraw.
        adapter = new MediaAdapter(new DiffUtil.ItemCallback<SelfCloudVideoItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull SelfCloudVideoItem oldItem, @NonNull SelfCloudVideoItem newItem) {
                return TextUtils.equals(oldItem.amId, newItem.amId);
            }

            @Override
            public boolean areContentsTheSame(@NonNull SelfCloudVideoItem oldItem, @NonNull SelfCloudVideoItem newItem) {
                return oldItem.chooseStatus == newItem.chooseStatus;
            }
        });
        cloudVideoRecyclerView.setAdapter(adapter);
        adapter.addLoadStateListener(listener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In choose mode the spinner is stopped at once and nothing reloads.
                if (isChooseStatus) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (adapter != null) {
                        // closeCloudVideoByUser tells the play-status observer to ignore the stop
                        // caused here, and the -1 index makes auto-play start again from the first
                        // clip once the refresh finishes.
                        myPlaybackViewModel.closeCloudVideoByUser = true;
                        stopAutoPlay();
                        isAutoPlaying = false;
                        currentPlayingIndex = -1;
                        adapter.refresh();
                    }
                }
            }
        });
        return root;
    }

    /**
     * Swaps the choose and normal button groups, and disables the date label in choose mode so the
     * list cannot be reloaded while clips are chosen.
     */
    private void setChooseStatus(boolean isChooseMode) {
        if (isChooseMode) {
            chooseModeView.setVisibility(View.VISIBLE);
            commonModeView.setVisibility(View.GONE);
            cloudVideoDateTextView.setEnabled(false);
        } else {
            chooseModeView.setVisibility(View.GONE);
            commonModeView.setVisibility(View.VISIBLE);
            cloudVideoDateTextView.setEnabled(true);
        }
    }

    /**
     * Maps the picked string resource to cloudVideoType; any other resource falls back to 0 (all).
     * It then reloads the list with the new filter.
     */
    private final PlaybackRecordTypeChooseDialogFragment.ChooseTypeListener chooseTypeListener = new PlaybackRecordTypeChooseDialogFragment.ChooseTypeListener() {
        @Override
        public void onChooseType(int nameRes) {
            playbackRecordTypeChooseDialogFragment.dismiss();
            if (nameRes == R.string.all_type_event) {
                cloudVideoType = 0;
            } else if (nameRes == R.string.alert_push) {
                cloudVideoType = 1;
            } else if (nameRes == R.string.smart_alarm) {
                cloudVideoType = 2;
            } else if (nameRes == R.string.cloud_event_alert) {
                cloudVideoType = 3;
            } else {
                cloudVideoType = 0;
            }
            setDataSource();
        }
    };

    /**
     * cloudStatus 0 means not enabled, 1 active and 2 expired. For 0 and 2 the error tip is set
     * for the player and one of the two tip layouts is shown. For 1 the status layout is hidden
     * and the empty icon follows hasCloudData. Other values leave the layout visible with its
     * previous tips.
     */
    private void showCloudStatus() {
        cardPageCloudStatusLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (myPlaybackViewModel.cloudStatus == 0) {
            playViewModel.setPlayErrorTips(getString(R.string.cloud_service_not_enable));
            cloudTips1.setVisibility(View.GONE);
            cloudTips2.setVisibility(View.VISIBLE);
            cloudTips2Text1.setText(R.string.get_cloud_service_tips);
            cloudTips2Text1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_cloudservice, 0, 0);
            cloudTips2Text1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.img_cloudservice, 0, 0);
            cloudTips2Text2.setText(R.string.activate_now);
        } else if (myPlaybackViewModel.cloudStatus == 1) {
            PlayerManager.getInstance().setErrorType(0);
            cardPageCloudStatusLayout.setVisibility(View.GONE);
            emptyView.setVisibility(myPlaybackViewModel.hasCloudData ? View.GONE : View.VISIBLE);
        } else if (myPlaybackViewModel.cloudStatus == 2) {
            playViewModel.setPlayErrorTips(getString(R.string.lefttime_over));
            // An expired service with clips still listed gets the compact card with a renew
            // button; without clips it gets the full tip layout.
            if (myPlaybackViewModel.hasCloudData) {
                cloudTips1.setVisibility(View.VISIBLE);
                cloudTips2.setVisibility(View.GONE);
                cloudCardTopTextView.setText(R.string.lefttime_over);
                cloudCardBottomTextView.setVisibility(View.GONE);
                cloudPayView.setText(R.string.renew_now);
            } else {
                cloudTips1.setVisibility(View.GONE);
                cloudTips2.setVisibility(View.VISIBLE);
                cloudTips2Text1.setText(R.string.lefttime_over_tips);
                cloudTips2Text1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_cloudservice, 0, 0);
                cloudTips2Text1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.img_cloudservice, 0, 0);
                cloudTips2Text2.setText(R.string.renew_now);
            }
        }
        // Both tips can be visible after an earlier call left one of them showing. In that case
        // both are hidden.
        if (cloudTips1.getVisibility() == View.VISIBLE && cloudTips2.getVisibility() == View.VISIBLE) {
            cloudTips1.setVisibility(View.GONE);
            cloudTips2.setVisibility(View.GONE);
        }
    }

    /**
     * Gets PlayViewModel and MyPlaybackViewModel from the activity, so they are shared with other
     * screens, and SelfCloudServiceViewModel for this fragment only. It then loads the channel now
     * chosen and starts observing player events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
        myPlaybackViewModel = new ViewModelProvider(requireActivity()).get(MyPlaybackViewModel.class);
        selfCloudServiceViewModel = new ViewModelProvider(this).get(SelfCloudServiceViewModel.class);
        playViewModel.setSupportSwitchScreen(false);
        updateDeviceCloudStatus(playViewModel.getCurrentChoosePosition());
        // Each play notification for this play type rechecks the device and channel (reloading if
        // they changed), reports whether that player is playing or loading, and redraws the
        // service status.
        AppDatabaseIml.getInstance().getAppRuntimeDatabase()
                .devicePlayerDao().queryPlayNotify(playViewModel.getPlayType()).observe(getViewLifecycleOwner(), new Observer<PlayNotify>() {
                    @Override
                    public void onChanged(PlayNotify playNotify) {
                        if (playNotify == null) {
                            return;
                        }
                        updateDeviceCloudStatus(playNotify.position);
                        MyPlayer player = playViewModel.getPlayer(playNotify.position);
                        if (player != null) {
                            myPlaybackViewModel.checkPlayStatus(player.isPlaying() || player.isLoading());
                        }
                        showCloudStatus();
                    }
                });
        // Called when cloud playback changes state. A stop the user caused is ignored once. A stop
        // with more than 3 s left is reported as a timeout: duration 60000 and time 50000 leave
        // 10000, so the tip is shown; time 58000 leaves 2000 and counts as finished. Only a true
        // value then moves on to the next clip.
        myPlaybackViewModel.getCloudVideoPlayStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (myPlaybackViewModel.closeCloudVideoByUser) {
                    myPlaybackViewModel.closeCloudVideoByUser = false;
                    return;
                } else {
                    if (myPlaybackViewModel.currentTime > 0
                            && myPlaybackViewModel.currentTime < myPlaybackViewModel.currentDuration
                            && myPlaybackViewModel.currentDuration - myPlaybackViewModel.currentTime > 3000) {
                        myPlaybackViewModel.closeCloudVideoByUser = false;
                        // 非播放完成停止，上报超时
                        playViewModel.setPlayErrorTips(getString(R.string.loading_timeout_to_retry));
                        return;
                    }
                }
                if (Boolean.TRUE.equals(aBoolean)) {
                    // 开始播放下一个
                    toPlayNext();
                }
            }
        });
    }

    /**
     * Does nothing when the item is missing or the device and channel are unchanged. Otherwise it
     * empties the list at once, resets the support flags and looks the device up in the bound
     * list. A standalone camera (isIPC) gives its own online state and cloud flag; for any other
     * device the entry whose channel matches is used.
     */
    private void updateDeviceCloudStatus(int position) {
        PlayerItem playerItem = playViewModel.getPlayerItem(position);
        if (playerItem == null) {
            return;
        }
        String devId = playerItem.getDeviceId();
        int ch = playerItem.getChannel();
        if (!TextUtils.equals(devId, currentDeviceId) || currentChannel != ch) {
            adapter.submitData(getLifecycle(), PagingData.empty());
            currentDeviceId = devId;
            currentChannel = ch;
            myPlaybackViewModel.isSupportCloudService = false;
            myPlaybackViewModel.cloudEnable = 0;
            List<BindDeviceInfo> bindDeviceInfos = playViewModel.getAllBindDeviceList();
            if (bindDeviceInfos != null) {
                for (BindDeviceInfo bindDeviceInfo : bindDeviceInfos) {
                    if (TextUtils.equals(bindDeviceInfo.deviceInfo.getDeviceId(), devId)) {
                        myPlaybackViewModel.isSupportCloudService = (bindDeviceInfo.deviceInfo.getSupportSelfCloud() == 1);
                        if (bindDeviceInfo.deviceInfo.isIPC()) {
                            // A status string of "1" is taken as online.
                            myPlaybackViewModel.isOnlineDevice = TextUtils.equals("1", bindDeviceInfo.deviceInfo.getDeviceStatus());
                            myPlaybackViewModel.cloudEnable = bindDeviceInfo.deviceInfo.getSelfCloudStatus();
                        } else {
                            for (ChannelInfo channelInfo : bindDeviceInfo.channelInfoList) {
                                if (channelInfo.getChannel() == ch) {
                                    myPlaybackViewModel.isOnlineDevice = TextUtils.equals("1", channelInfo.getChannelStatus());
                                    myPlaybackViewModel.cloudEnable = channelInfo.getUseNewCs();
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Only devices reporting supportSelfCloud == 1 are loaded; others get the "not
            // supported" tip and keep an empty list.
            if (myPlaybackViewModel.isSupportCloudService) {
                setDataSource();
            } else {
                // 不支持云存储回看
                playViewModel.setPlayErrorTips(getString(R.string.dis_support_cloud_service));
            }
        }
    }

    /**
     * Skipped while shouldHandleLoadingUI is false. That is the span from setDataSource until the
     * first page arrives, when the empty PagingData's load state would otherwise hide the spinner
     * too early.
     */
    @Override
    public void dismissLoading() {
        if (!shouldHandleLoadingUI) {
            return;
        }
        super.dismissLoading();
    }

    /**
     * 重新加载云录像列表
     */
    private void setDataSource() {
        // Stops playback and resets the index before the list is swapped, so no holder from the
        // old list keeps playing.
        stopAutoPlay();
        currentPlayingIndex = -1;
        showLoading();
        shouldHandleLoadingUI = false;
        if (pagingDataLiveData != null) {
            pagingDataLiveData.removeObserver(pagingDataObserver);
        }
        adapter.submitData(getLifecycle(), PagingData.empty());
        // The filter must be set before getCloudVideoListPaging2 is called on the executor below,
        // so the new stream is built from these params; the day is passed in seconds.
        selfCloudServiceViewModel.setCloudParams(currentDeviceId, currentChannel,
                cloudVideoType, (int) (cloudVideoTime / 1000L));
        executorService.execute(() -> {
            // Clears this device's cached rows before the new stream is built, then posts the
            // observe call to the main thread as LiveData needs.
            AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao().clearAllCloudVideo(currentDeviceId);
            showLoading();
            pagingDataLiveData = selfCloudServiceViewModel.getCloudVideoListPaging2();
            cloudVideoRecyclerView.post(() -> pagingDataLiveData.observe(getViewLifecycleOwner(), pagingDataObserver));
        });
        getDataInMonth(currentDeviceId, currentChannel, cloudVideoTime);
    }

    /**
     * Stores the count and colours only element 2 of the label parts red, so 3 chosen reads as
     * title, "(", "3", ")" with the 3 in red. isAll switches the button between "select all" and
     * "select none".
     */
    private void notifyChooseListChanged(int chooseSize, boolean isAll) {
        chooseSum = chooseSize;
        String[] sizeStr = {getString(R.string.select_count_title), "(", "" + chooseSize, ")"};
        Map<Integer, Integer> map = new HashMap<>();
        map.put(2, getColorIntByRes(R.color.red));
        LinkTextViewUtils.colorText(chooseSizeTextView, sizeStr, map);
        if (adapter == null) {
            return;
        }
        if (isAll) {
            selectAllTextView.setText(R.string.select_null);
            selectAllTextView.setActivated(true);
        } else {
            selectAllTextView.setText(R.string.select_all);
            selectAllTextView.setActivated(false);
        }
    }

    /**
     * Reacts only to the refresh state. Loading hides the list. NotLoading shows it, records
     * whether any clips exist and starts auto-play if nothing is playing and no index is chosen.
     * Error shows the empty icon and the error's message.
     */
    private final Function1<CombinedLoadStates, Unit> listener = combinedLoadStates -> {
        LoadState loadState = combinedLoadStates.getRefresh();
        if (loadState instanceof LoadState.Loading) {
            showLoading();
            swipeRefreshLayout.setVisibility(View.GONE);
        } else if (loadState instanceof LoadState.NotLoading) {
            dismissLoading();
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            int itemCount = adapter.getItemCount();
            boolean hasData = itemCount != 0;
            myPlaybackViewModel.hasCloudData = hasData;
            if (!isAutoPlaying && hasData && currentPlayingIndex == -1) {
                startAutoPlay();
            }
            if (hasData) {
                emptyView.setVisibility(View.GONE);
            } else {
                // 暂无数据
                stopAutoPlay();
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                playViewModel.setPlayErrorTips(getString(R.string.none_cloud_video_media));
                myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().setValue(false);
            }
            showCloudStatus();
        } else if (loadState instanceof LoadState.Error) {
            dismissLoading();
            // 错误逻辑
            emptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Throwable error = ((LoadState.Error) loadState).getError();
            if (error != null) {
                showMessage(error.getMessage());
            }
        }
        return Unit.INSTANCE;
    };

    /**
     * Paged adapter whose view type decides whether a clip gets an hour header above it. Item
     * state such as chooseStatus comes from the paged rows, not from the adapter.
     */
    class MediaAdapter extends PagingDataAdapter<SelfCloudVideoItem, MediaItemViewHolder> {

        /**
         * COMMON_ITEM is a plain clip; DATE_ITEM is a clip drawn with a header showing its hour.
         */
        private static final int COMMON_ITEM = 0;
        private static final int DATE_ITEM = 1;
        private static final int DATE_HIDE_ITEM = 2;

        public MediaAdapter(@NonNull DiffUtil.ItemCallback<SelfCloudVideoItem> diffCallback) {
            super(diffCallback);
        }

        /**
         * COMMON_ITEM uses the plain layout; any other type gets the header layout and
         * MediaDateItemViewHolder.
         */
        @NonNull
        @Override
        public MediaItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == COMMON_ITEM) {
                final View view = View.inflate(requireContext(), R.layout.media_item_layout, null);
                return new MediaItemViewHolder(view);
            }
            final View view = View.inflate(requireContext(), R.layout.media_item_layout_date, null);
            return new MediaDateItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaItemViewHolder holder, int position) {
            // getItem can return null for a placeholder, and such positions are not bound.
            SelfCloudVideoItem item = getItem(position);
            if (item != null) {
                holder.bind(item, position);
            }
        }

        /**
         * Walks back one position at a time until it reaches a header or position 0. With headers
         * at 0 and 4, a start of 6 checks 6, 5 and 4 and returns 4.
         */
        private int findLastMediaDatePosition(int startPosition) {
            if (startPosition == 0) {
                return 0;
            }
            int type = getItemViewType(startPosition);
            if (type == DATE_ITEM) {
                return startPosition;
            }
            return findLastMediaDatePosition(startPosition - 1);
        }

        /**
         * setWrap runs on every attach so a recycled header holder again forces a new flex row.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull MediaItemViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.setWrap();
        }

        /**
         * Position 0 is always a header. Others become headers when AndroidUnitUtils.isSameHours
         * returns false for their alarm time and the previous item's; alarmTime is in seconds, so
         * 1700000000 becomes 1700000000000 ms. A missing neighbour or an exception gives
         * COMMON_ITEM.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return DATE_ITEM;
            }
            try {
                SelfCloudVideoItem s1 = getItemValue(position);
                SelfCloudVideoItem s2 = getItemValue(position - 1);
                if (s1 != null) {
                    long time1 = s1.alarmTime * 1000L;
                    if (s2 != null && !AndroidUnitUtils.isSameHours(time1, s2.alarmTime * 1000L)) {
                        return DATE_ITEM;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return COMMON_ITEM;
        }

        /**
         * Returns null outside 0..itemCount-1, so getItemViewType can look at position - 1 without
         * a range check.
         */
        public SelfCloudVideoItem getItemValue(int position) {
            if (position < 0 || position >= getItemCount()) {
                return null;
            }
            return getItem(position);
        }
    }

    /**
     * Holds one clip cell and drives its playback: a tap plays it or toggles its selection, and
     * setPlaying starts or stops the player through a URL worker.
     */
    class MediaItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgContentImageView;
        private TextView mediaTimeTextView;
        private View videoFlagView;
        private TextView mediaNameTextView;
        private ImageView chooseStatusImageView;
        private ImageView videoPlayingStatusView;

        public MediaItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // 默认列数
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Flex basis is one third of the row minus 11 dp as a share of the real screen width.
            // On a 1080 px screen where 11 dp is 33 px, 0.3333 - 0.0306 gives about 0.303, so
            // three cells fit per row.
            int leftD = AndroidUnitUtils.dp2px(requireContext(), 11);
            DisplayMetrics metric = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            float leftP = leftD / (metric.widthPixels * 1.0f);
            // A view inflated without a parent has no layout params, so new Flexbox params are
            // made with width 0 and the basis percent decides the width.
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                ((FlexboxLayoutManager.LayoutParams) lp).setFlexBasisPercent((1 / 3.0f) - leftP);
            } else {
                FlexboxLayoutManager.LayoutParams layoutParams = new FlexboxLayoutManager.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFlexBasisPercent((1 / 3.0f) - leftP);
                itemView.setLayoutParams(layoutParams);
            }
            itemView.setBackgroundResource(R.color.homeUserBackground);
            imgContentImageView = itemView.findViewById(R.id.media_content_view);
            mediaTimeTextView = itemView.findViewById(R.id.media_time);
            videoFlagView = itemView.findViewById(R.id.video_flag);
            mediaNameTextView = itemView.findViewById(R.id.media_name);
            chooseStatusImageView = itemView.findViewById(R.id.choose_status_view);
            videoPlayingStatusView = itemView.findViewById(R.id.video_playing_status);
            // The tag holds the item set by bind; an unbound cell is ignored.
            itemView.setOnClickListener(v -> {
                SelfCloudVideoItem selfCloudVideo = (SelfCloudVideoItem) v.getTag();
                if (selfCloudVideo == null) {
                    return;
                }
                if (isChooseStatus) {
                    // chosen list
                    executorService.execute(() -> {
                        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
                        // The toggle is based on the chooseStatus the item had when bound, then
                        // the chosen count and total are read again so the label and the
                        // all-chosen state are right.
                        if (selfCloudVideo.chooseStatus == 1) {
                            db.selfCloudDao().setChooseStatus(selfCloudVideo.amId, 0);
                        } else {
                            db.selfCloudDao().setChooseStatus(selfCloudVideo.amId, 1);
                        }
                        int sum = db.selfCloudDao().queryMediaDataSize(selfCloudVideo.deviceId);
                        int chooseSize = db.selfCloudDao().queryChooseSize(selfCloudVideo.deviceId);
                        selectAllTextView.post(() -> notifyChooseListChanged(chooseSize, sum == chooseSize));
                    });
                } else {
                    // The status view's tag is the Integer position from bind.
                    // closeCloudVideoByUser keeps the stop caused by closeAll from being read as a
                    // finished clip, and playNextItem plays this position only while auto-play is
                    // on.
                    ImageView videoStatusView = v.findViewById(R.id.video_playing_status);
                    int pos = (int) videoStatusView.getTag();
                    currentPlayingIndex = pos;
                    // now play
                    myPlaybackViewModel.closeCloudVideoByUser = true;
                    playViewModel.closeAll();
                    playNextItem();
                }
            });
            mediaNameTextView.setVisibility(View.GONE);
        }

        /**
         * Pads by column from position % 3: 0 gives 16 dp on the left, 1 gives 8 dp on both sides,
         * 2 gives 16 dp on the right, so position 5 is padded on the right.
         */
        public void setPaddingItem(int position) {
            int paddingMax = AndroidUnitUtils.dp2px(requireContext(), 16);
            int paddingSmall = AndroidUnitUtils.dp2px(requireContext(), 8);
            int temp = position % 3;
            if (temp == 0) {
                itemView.setPadding(paddingMax, 0, 0, 0);
            } else if (temp == 1) {
                itemView.setPadding(paddingSmall, 0, paddingSmall, 0);
            } else {
                itemView.setPadding(0, 0, paddingMax, 0);
            }
        }

        /**
         * Tags are set before the null check so click handlers always read this bind's item and
         * position.
         */
        public void bind(SelfCloudVideoItem data, int position) {
            itemView.setTag(data);
            videoPlayingStatusView.setTag(position);
            if (data == null) {
                return;
            }
            Glide.with(requireContext()).load(data.pic).into(imgContentImageView);
            mediaTimeTextView.setText(eventSimpleDateFormat.format(new Date(data.alarmTime * 1000L)));
            videoFlagView.setVisibility(View.VISIBLE);
            // choose status
            if (isChooseStatus) {
                // Chosen cells show the big checked icon, the rest the unchecked one.
                chooseStatusImageView.setVisibility(View.VISIBLE);
                if (data.chooseStatus == 1) {
                    chooseStatusImageView.setImageResource(R.mipmap.password_check_pre_big);
                } else {
                    chooseStatusImageView.setImageResource(R.mipmap.password_check_nor_small);
                }
            } else {
                chooseStatusImageView.setVisibility(View.GONE);
            }
        }

        /**
         * Plain cells do not force a new row; MediaDateItemViewHolder overrides this.
         */
        public void setWrap() {
            // no wrap
        }

        /**
         * true shows the animated indicator and fetches and plays the URL of the item in the tag;
         * false hides it and closes every player.
         */
        public void setPlaying(boolean isPlaying) {
            if (isPlaying) {
                videoPlayingStatusView.setVisibility(View.VISIBLE);
                Glide.with(requireContext()).asGif()
                        .load(R.mipmap.cloud_video_playing)
                        .into(videoPlayingStatusView);
                SelfCloudVideoItem selfCloudVideoItem = (SelfCloudVideoItem) itemView.getTag();
                getCloudVideoUrlAndPlay(selfCloudVideoItem);
            } else {
                videoPlayingStatusView.setVisibility(View.GONE);
                playViewModel.closeAll();
            }
        }

        /**
         * Only hides the indicator and leaves the player alone, for use on the previous cell when
         * moving on.
         */
        public void setPlayingEnd() {
            videoPlayingStatusView.setVisibility(View.GONE);
        }

        /**
         * Stores the clip's amId and thumbnail in PlayViewModel first, then runs the URL worker.
         * On success "ret_key" holds the URL, which goes to PlayViewModel and to
         * MyPlaybackViewModel's play check; on failure it holds a message, and a generic one is
         * shown if it is empty.
         */
        private void getCloudVideoUrlAndPlay(SelfCloudVideoItem selfCloudVideoItem) {
            showLoading();
            playViewModel.setCurrentPlayingAmId(selfCloudVideoItem.amId);
            playViewModel.setCurrentThumbnail(selfCloudVideoItem.pic);
            // 获取播放地址。然后播放。
            OneTimeWorkRequest getVideoUrlWorkRequest = new OneTimeWorkRequest.Builder(GetSelfCloudVideoUrlWork.class)
                    .setInputData(new Data.Builder()
                            .putString("amid_mark", selfCloudVideoItem.amId)
                            .putInt("am_type_mark", cloudVideoType)
                            .build()).build();
            WorkManager.getInstance(requireContext()).enqueue(getVideoUrlWorkRequest);
            WorkManager.getInstance(requireContext()).
                    getWorkInfoByIdLiveData(getVideoUrlWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo info) {
                            if (info.getState().isFinished()) {
                                dismissLoading();
                                if (info.getState() != WorkInfo.State.SUCCEEDED) {
                                    // send failed
                                    String message = info.getOutputData().getString("ret_key");
                                    if (!TextUtils.isEmpty(message)) {
                                        showMessage(message);
                                    } else {
                                        showMessage(R.string.operateFaile);
                                    }
                                } else {
                                    // 成功获取url，开始播放
                                    String url = info.getOutputData().getString("ret_key");
                                    if (!TextUtils.isEmpty(url)) {
                                        try {
                                            playViewModel.setCloudPlayUrl(url);
                                            myPlaybackViewModel.startCheckPlay(playViewModel.getIjkMediaPlayer(), url);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showMessage(R.string.no_video_cloud_record);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Clip cell drawn with an hour header above it.
     */
    class MediaDateItemViewHolder extends MediaItemViewHolder {
        private TextView mediaDateTextView;

        public MediaDateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaDateTextView = itemView.findViewById(R.id.media_date);
        }

        /**
         * Header cells start a row, so they get only 16 dp on the left.
         */
        @Override
        public void setPaddingItem(int position) {
            int paddingSmall = AndroidUnitUtils.dp2px(requireContext(), 16);
            itemView.setPadding(paddingSmall, 0, 0, 0);
        }

        @Override
        public void bind(SelfCloudVideoItem data, int position) {
            super.bind(data, position);
            // The header shows this clip's alarm time as "HH:mm", so a clip at 14:05:33 shows
            // 14:05.
            mediaDateTextView.setText(simpleDateFormatDate.format(new Date(data.alarmTime * 1000L)));
        }

        /**
         * setWrapBefore makes Flexbox start a new row at this cell; the cast relies on the Flexbox
         * params the base constructor set.
         */
        @Override
        public void setWrap() {
            super.setWrap();
            if (itemView.getLayoutParams() != null) {
                FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) itemView.getLayoutParams();
                layoutParams.setWrapBefore(true);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Queries the month of the selected day; the result is stored and pushed to the picker if it
     * exists. A failed job leaves dataInMonth as it was.
     */
    private void getDataInMonth(String deviceId, int channel) {
        OneTimeWorkRequest getDataInMonthWorkRequest = new OneTimeWorkRequest.Builder(QueryCloudVideoDateInMonthWork.class)
                .setInputData(new Data.Builder()
                        .putString("dev_id_k", deviceId)
                        .putInt("ch_k", channel)
                        .putInt("time_k", (int) (cloudVideoTime / 1000L))
                        .build()).build();
        WorkManager.getInstance(requireActivity()).enqueue(getDataInMonthWorkRequest);
        WorkManager.getInstance(requireActivity())
                .getWorkInfoByIdLiveData(getDataInMonthWorkRequest.getId())
                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo info) {
                        if (info.getState().isFinished()) {
                            if (info.getState() == WorkInfo.State.SUCCEEDED) {
                                String data = info.getOutputData().getString("ret_key");
                                dataInMonth = data;
                                if (playbackDateTimePickerDialogFragment != null) {
                                    playbackDateTimePickerDialogFragment.setDataInMonth(dataInMonth);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same query as above but for any given time, so the picker can browse months without changing
     * the selected day.
     */
    private void getDataInMonth(String deviceId, int channel, long time) {
        OneTimeWorkRequest getDataInMonthWorkRequest = new OneTimeWorkRequest.Builder(QueryCloudVideoDateInMonthWork.class)
                .setInputData(new Data.Builder()
                        .putString("dev_id_k", deviceId)
                        .putInt("ch_k", channel)
                        .putInt("time_k", (int) (time / 1000L))
                        .build()).build();
        WorkManager.getInstance(requireActivity()).enqueue(getDataInMonthWorkRequest);
        WorkManager.getInstance(requireActivity())
                .getWorkInfoByIdLiveData(getDataInMonthWorkRequest.getId())
                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo info) {
                        if (info.getState().isFinished()) {
                            if (info.getState() == WorkInfo.State.SUCCEEDED) {
                                String data = info.getOutputData().getString("ret_key");
                                dataInMonth = data;
                                if (playbackDateTimePickerDialogFragment != null) {
                                    playbackDateTimePickerDialogFragment.setDataInMonth(dataInMonth);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Turns loading handling back on before submitting, so the load states of the real data can
     * dismiss the spinner.
     */
    private final Observer<PagingData<SelfCloudVideoItem>> pagingDataObserver = new Observer<PagingData<SelfCloudVideoItem>>() {
        @Override
        public void onChanged(PagingData<SelfCloudVideoItem> selfCloudVideoItemPagingData) {
            shouldHandleLoadingUI = true;
            adapter.submitData(getLifecycle(), selfCloudVideoItemPagingData);
        }
    };

    /**
     * 开始自动播放
     */
    private void startAutoPlay() {
        // Does nothing on an empty list or while running, and keeps a saved index so playback
        // resumes where it stopped.
        if (adapter.getItemCount() == 0 || isAutoPlaying) return;

        isAutoPlaying = true;

        // 如果当前没有播放项，从第一个开始
        if (currentPlayingIndex == -1) {
            currentPlayingIndex = 0;
        }

        playNextItem();
    }

    /**
     * 停止自动播放
     */
    private void stopAutoPlay() {
        // Cancels the pending delayed start and hides the progress bar. If the current cell is
        // laid out, it is told to stop, which closes the players. The index is kept for a later
        // resume.
        isAutoPlaying = false;
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        // 停止所有播放状态
        myPlaybackViewModel.getCloudVideoProcessShowStatusLiveData().setValue(false);
        if (currentPlayingIndex != -1 && currentPlayingIndex < adapter.getItemCount()) {
            // 查找并停止当前播放项的显示
            RecyclerView.ViewHolder viewHolder = findAdapterViewHolder(currentPlayingIndex);
            if (viewHolder instanceof MediaItemViewHolder) {
                ((MediaItemViewHolder) viewHolder).setPlaying(false);
            }
        }
    }

    /**
     * Returns null when the position is not laid out, for example still off screen during a
     * scroll.
     */
    private RecyclerView.ViewHolder findAdapterViewHolder(int position) {
        RecyclerView.ViewHolder viewHolder = cloudVideoRecyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder;
    }

    /**
     * 播放下一个项目
     */
    private void toPlayNext() {
        // Past the last clip playNextItem returns at once, so playback ends after the last item.
        currentPlayingIndex++;
        playNextItem();
    }

    /**
     * 播放下一个项目
     */
    private void playNextItem() {
        // Returns when auto-play is off, the list is empty or choose mode is on, and also when the
        // index is past the end.
        if (!isAutoPlaying || adapter.getItemCount() == 0 || isChooseStatus) return;
        // 已经到达末尾
        if (currentPlayingIndex >= adapter.getItemCount()) {
            return;
        }
        // 如果有正在播放的项，先清理
        if (lastPlayingIndex >= 0) {
            RecyclerView.ViewHolder lastHolder = findAdapterViewHolder(lastPlayingIndex);
            if (lastHolder instanceof MediaItemViewHolder) {
                ((MediaItemViewHolder) lastHolder).setPlayingEnd();
            }
        }
        // 滚动到要播放的位置
        cloudVideoRecyclerView.smoothScrollToPosition(currentPlayingIndex);
        // 延迟启动播放，确保滚动完成
        autoPlayRunnable = () -> {
            // 查找目标ViewHolder并开始播放
            RecyclerView.ViewHolder targetHolder = findAdapterViewHolder(currentPlayingIndex);
            // A found holder becomes the last played one and starts playing. A missing one reruns
            // playNextItem after 100 ms, which scrolls again and waits another 150 ms, so each
            // retry takes about 250 ms.
            if (targetHolder != null) {
                lastPlayingIndex = currentPlayingIndex;
                if (targetHolder instanceof MediaItemViewHolder) {
                    ((MediaItemViewHolder) targetHolder).setPlaying(true);
                }
            } else {
                // 如果ViewHolder未找到，重试播放
                autoPlayHandler.postDelayed(this::playNextItem, 100);
            }
        };
        // Playback starts 150 ms after the smooth scroll begins, to give the target cell time to
        // be laid out.
        autoPlayHandler.postDelayed(autoPlayRunnable, 150);
    }

    /**
     * Formats use the app's language setting rather than the system locale.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    /**
     * Restarts auto-play on return when it is off and the list has clips. A saved index resumes
     * there, and -1 starts from the first clip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isAutoPlaying && adapter.getItemCount() > 0 && currentPlayingIndex != -1) {
            startAutoPlay();
        } else if (!isAutoPlaying && adapter.getItemCount() > 0 && currentPlayingIndex == -1) {
            startAutoPlay();
        }
    }

    /**
     * Stops playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
        isAutoPlaying = false;
    }

    /**
     * Stops playback and releases the shared playback view model when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoPlay();
        myPlaybackViewModel.release();
    }
}
