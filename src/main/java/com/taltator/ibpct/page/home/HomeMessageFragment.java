/*
 * Shows the logged-in user's alarm messages as a paged list with day headers, filters by day,
 * event type and device channel, and an edit mode for bulk read and delete. Filter picks live in
 * two places: fragment lists (day indexes, event string resource ids) and the runtime database's
 * choose flags (device channels). setMessageDataSource turns them into one query for
 * SelfMessageViewModel and moves the shared pagingDataObserver onto the new LiveData. Edit-mode
 * picks are choose flags in the message table, and server changes run as WorkManager jobs whose
 * WorkInfo is observed before the adapter refreshes. Tapping a row swaps it to a large layout with
 * playback and live buttons.
 */
package com.taltator.ibpct.page.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.MessageMenuDialog;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.SelfDeviceParams;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.AppRuntimeDatabase;
import com.taltator.ibpct.model.room.entity.AppConfig;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.media.ViewImageActivity;
import com.taltator.ibpct.page.media.ViewVideoActivity;
import com.taltator.ibpct.page.media.device.PlaybackTimeActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.tools.AndroidUnitUtils;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.DeleteMessageWork;
import com.taltator.ibpct.worker.GetMsgCloudVideoWork;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;
import com.taltator.ibpct.worker.SetMessageReadStatusWork;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * onCreateView wires every view and listener and builds the message adapter. onViewCreated then
 * creates the view models and calls onLoadData. The order matters: onLoadData and
 * setMessageDataSource use messageViewModel, the adapters and getViewLifecycleOwner, which exist
 * only after both steps.
 */
public class HomeMessageFragment extends BaseFragment {
    /**
     * simpleDateFormat gives the HH:mm time on each row, and simpleDateFormatDate gives the
     * yyyy-MM-dd day header. The day string is also the key in msgIdMap, so changing that pattern
     * changes which rows count as the same day.
     */
    private SimpleDateFormat simpleDateFormat, simpleDateFormatDate;
    private TextView titleTextView;
    /**
     * The notification tip links to the message settings page. The tips layout is a two-step
     * walk-through whose next buttons move from step one to step two and then hide it.
     */
    private View notificationStatusTipsCloseView, notificationStatusTipsLayout, livePageTipsLayout, livePageTips1, livePageTips2, livePageTipsNext1, livePageTipsNext2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView, editorModelGroupView, noLoginView, menuModelGroupView;
    private TextView deleteTextView;
    private TextView selectAllTextView;
    private TextView selectToReadTextView, unreadActionTextView, readAllActionTextView;
    //查询部分
    private RecyclerView menuRecyclerView;
    /**
     * The three menu adapters are swapped into one menuRecyclerView by showMenu. The date and
     * event-group adapters are created on first use, while deviceListAdapter is built in initMenu
     * and fed paging data in onLoadData.
     */
    private DateMenuAdapter dateMenuAdapter;
    private EventMenuGroupAdapter eventMenuAdapter;
    private ImageView chooseAllMenuStatusImageView;
    private GroupAndDeviceListAdapter deviceListAdapter;
    //查询部分 end
    private WarningDialogFragment deleteWarningDialogFragment;
    private MessageMenuDialog messageMenuDialog;
    private ImageView titleRightMenuImageView;
    private RecyclerView recyclerView;
    private LiveData<PagingData<SelfCloudVideoItem>> messageItemPagingDataLiveData;
    /**
     * The menu constants are the only values currentMenu takes. Some constants share numbers
     * (EVENT_MENU and SHOW_GROUP are both 2, DEVICE_MENU and SHOW_DEVICE are both 3), so a
     * comparison must not mix the two sets.
     */
    private static final int NONE_MENU = 0, DATE_MENU = 1, EVENT_MENU = 2, DEVICE_MENU = 3, SHOW_GROUP = 2, SHOW_DEVICE = 3, SHOW_CHANNEL = 4, DEFAULT_ITEM = 1, MAX_PAGE_SIZE = 10;
    /**
     * These are server event codes in the same order as eventArray in createFilterData. Each
     * equals what eventRes2EventType returns for the string resource at the same position, so the
     * two must change together.
     */
    private static final int[] EVENT_TYPE = {1, 5, 6, 11, 12, 26, 25, 27, 28, 29};
    /**
     * A tab listener sets this just before it opens the filter menu, and showMenu reads it to pick
     * the adapter. animationDismissView resets it to NONE_MENU whenever event_menu closes.
     */
    private int currentMenu = NONE_MENU;
    private MessageItemAdapter messageItemAdapter;
    /**
     * Holds eight timestamps, one per day from today back seven days. positionDateChoose stores
     * indexes into this list rather than the timestamps themselves.
     */
    private final List<Long> dateFilterList = new ArrayList<>();
    private final List<Integer> eventFilterList = new ArrayList<>();
    /**
     * These hold string resource ids, not server codes: common holds the four general alarm types
     * and smart holds the twelve smart types. Both are shown as the two groups of the event menu
     * and are mapped to codes only in setMessageDataSource.
     */
    private final List<Integer> commonEventFilterList = new ArrayList<>();
    private final List<Integer> smartEventFilterList = new ArrayList<>();
    /**
     * Contains indexes into dateFilterList for the days ticked in the date menu. It survives menu
     * close and cancel, so a pick stays active until it is unticked.
     */
    private final List<Integer> positionDateChoose = new ArrayList<>();
    /**
     * Contains the string resource ids of ticked event types, each at most once. Removal must go
     * through an Integer object so List.remove(Object) removes the value and not an index.
     */
    private final List<Integer> positionEventChoose = new ArrayList<>();
    private SelfMessageViewModel messageViewModel;
    /**
     * True while edit mode is on. It disables pull-to-refresh and paging loads, shows the tick
     * boxes on rows, and changes what a row tap does.
     */
    private boolean isChooseStatus = false;
    /**
     * Holds the labels from alarm_array, which getEventType reads by index. It must be loaded
     * before any getEventType call.
     */
    private String[] bvEventType = null;
    /**
     * Holds the amId of the row shown in the large layout, or 0 when none is open. getItemViewType
     * compares it as a string with each item's amId.
     */
    private long chooseMessageItemAmId = 0;
    /**
     * The read filter: -1 lists all messages and 0 lists only unread ones. It goes into every
     * paging query, decides the "sh_up_key" flag in setReadStatus, and is checked by the diff
     * callback.
     */
    private int isRead = -1;
    /**
     * Set just before an adapter refresh or a new query so the next paging emission scrolls back
     * to the top. The observer clears it after one use.
     */
    private boolean isRefreshStatus = false;
    /**
     * Maps a yyyy-MM-dd day string to the amId of the row that currently owns that day's header.
     * It is cleared at each new query because old owners no longer apply.
     */
    private final Map<String, Long> msgIdMap = new HashMap<>();
    private DeviceListChooseViewModel deviceListChooseViewModel;
    private DeviceListViewModel deviceListViewModel;
    /**
     * Records amIds marked read by opening a row in this session. bind hides the unread dot for
     * them before the reloaded data carries isRead = 1.
     */
    private final List<Long> readMsgIdList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.message_center_fg, null);
        ((BaseActivity) requireActivity()).getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        livePageTipsLayout = rootView.findViewById(R.id.msg_page_tips_layout);
        livePageTips1 = rootView.findViewById(R.id.playback_step_1);
        livePageTips2 = rootView.findViewById(R.id.playback_step_2);
        livePageTipsNext1 = rootView.findViewById(R.id.next_1);
        livePageTipsNext2 = rootView.findViewById(R.id.next_2);
        // Step one hides the first tip and shows the second. Step two hides the whole tips layout.
        livePageTipsNext1.setOnClickListener(v -> {
            animationDismissView(livePageTips1);
            animationShowView(livePageTips2);
        });
        livePageTipsNext2.setOnClickListener(v -> {
            animationDismissView(livePageTipsLayout);
        });

        simpleDateFormat = new SimpleDateFormat("HH:mm", getDefaultLocal());
        simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd", getDefaultLocal());
        titleTextView = rootView.findViewById(R.id.title_center_content);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.empty_icon);
        selectAllTextView = rootView.findViewById(R.id.select_all_message);
        deleteTextView = rootView.findViewById(R.id.delete_message);
        readAllActionTextView = rootView.findViewById(R.id.read_all_selector);
        unreadActionTextView = rootView.findViewById(R.id.not_read_selector);
        selectToReadTextView = rootView.findViewById(R.id.read_all_message);
        editorModelGroupView = rootView.findViewById(R.id.editor_group);
        menuModelGroupView = rootView.findViewById(R.id.menu_group);// 菜单
        noLoginView = rootView.findViewById(R.id.no_login_empty);
        notificationStatusTipsLayout = rootView.findViewById(R.id.message_setting_layout);
        notificationStatusTipsCloseView = rootView.findViewById(R.id.close_tips);
        // Closing the tip only hides it for now. onLoadData shows or hides it again each time the
        // push setting in AppConfig changes.
        notificationStatusTipsCloseView.setOnClickListener(v -> animationDismissView(notificationStatusTipsLayout));
        notificationStatusTipsLayout.setOnClickListener(v -> MessageSettingActivity.start(requireActivity()));
        View menuLayout = rootView.findViewById(R.id.event_menu);
        // alarm_array is loaded once here; getEventType indexes into it.
        bvEventType = getResources().getStringArray(R.array.alarm_array);
        titleRightMenuImageView = rootView.findViewById(R.id.title_right_view);
        titleRightMenuImageView.setImageResource(R.mipmap.message_more);
        titleTextView.setText(R.string.ls_HomeMenuMessage);
        // The page starts in normal mode, with the editor bar hidden and the filter bar shown.
        // Every exit from edit mode restores this pair.
        editorModelGroupView.setVisibility(View.GONE);
        menuModelGroupView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.to_login).setOnClickListener(v -> LoginActivity.start(requireActivity()));
        //设置已读
        selectToReadTextView.setOnClickListener(v -> {
            // The chosen rows are read off the main thread. With none chosen nothing happens, and
            // no loading indicator is shown. Otherwise their amIds go to SetMessageReadStatusWork
            // as a JSON array string under "set_rad_msg_key".
            new Thread(() -> {
                List<SelfCloudVideoItem> selfCloudVideoItemList = AppDatabaseIml.getInstance().getAppDatabase().selfEventMsgDao().queryChooseList(Repository.getInstance().getCurrentLoginUserId());
                if (selfCloudVideoItemList != null && selfCloudVideoItemList.size() > 0) {
                    showLoading();
                    JSONArray selfCloudVideoItemIdArray = new JSONArray();
                    for (SelfCloudVideoItem selfCloudVideoItem : selfCloudVideoItemList) {
                        if (selfCloudVideoItem != null) {
                            selfCloudVideoItemIdArray.put(selfCloudVideoItem.amId);
                        }
                    }
                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SetMessageReadStatusWork.class).setInputData(new Data.Builder().putString("set_rad_msg_key", selfCloudVideoItemIdArray.toString()).build()).build();
                    WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
                    // Posted to the view because LiveData.observe must run on the main thread, and
                    // this code runs on the worker thread started above.
                    selectToReadTextView.post(() -> WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo workInfo) {
                            if (workInfo.getState().isFinished()) {
                                dismissLoading();
                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                    // Simulates a tap on the title button, which exits edit mode
                                    // while it is on and clears every choose flag. The refresh
                                    // then reloads rows with their new read state.
                                    titleRightMenuImageView.performClick();
                                    if (messageItemAdapter != null) {
                                        isRefreshStatus = true;
                                        messageItemAdapter.refresh();
                                    }
                                } else {
                                    // On failure the worker's "ret_key" output is shown when
                                    // present; otherwise the loading indicator closes silently.
                                    String retKey = workInfo.getOutputData().getString("ret_key");
                                    if (!TextUtils.isEmpty(retKey)) showMessage(retKey);
                                }
                            }
                        }
                    }));
                }

            }).start();
        });
        // Switches the filter to all messages (-1), restyles the two toggle buttons, and rebuilds
        // the paging query with the current filters.
        readAllActionTextView.setOnClickListener(v -> {
            readAllActionTextView.setTextColor(getColorIntByRes(R.color.white_always));
            v.setBackgroundResource(R.drawable.rounded_text_box);
            unreadActionTextView.setTextColor(getColorIntByRes(R.color.normalText));
            unreadActionTextView.setBackgroundResource(R.drawable.rounded_text_box_ash);
            isRead = -1;
            showLoading();
            setMessageDataSource();
        });
        // Switches the filter to unread only (0). The diff callback then ignores read-flag
        // changes, and setReadStatus sends "sh_up_key" false.
        unreadActionTextView.setOnClickListener(v -> {
            unreadActionTextView.setTextColor(getColorIntByRes(R.color.white_always));
            v.setBackgroundResource(R.drawable.rounded_text_box);
            readAllActionTextView.setTextColor(getColorIntByRes(R.color.normalText));
            readAllActionTextView.setBackgroundResource(R.drawable.rounded_text_box_ash);
            isRead = 0;
            showLoading();
            setMessageDataSource();
        });

        //顶部菜单
        titleRightMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button does nothing while logged out.
                if (!isLogin()) return;
                // Leaves edit mode. The visible state is restored first, and then a background
                // thread clears every choose flag for the user so the next edit session starts
                // empty.
                if (isChooseStatus) {
                    isChooseStatus = false;
                    titleTextView.setText(R.string.ls_HomeMenuMessage);
                    swipeRefreshLayout.setEnabled(true);
                    messageViewModel.setShouldLoad(true);
                    titleRightMenuImageView.setImageResource(R.mipmap.message_more);
                    editorModelGroupView.setVisibility(View.GONE);
                    menuModelGroupView.setVisibility(View.VISIBLE);
                    if (messageItemAdapter != null) {
                        messageItemAdapter.notifyDataSetChanged();
                    }
                    new Thread(() -> {
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        appDatabase.selfEventMsgDao().setSelfCloudVideoItemChooseStatus(Repository.getInstance().getCurrentLoginUserId(), 0);
                    }).start();
                } else {
                    // The menu opens only while swipeRefreshLayout is not GONE.
                    if (swipeRefreshLayout.getVisibility() != View.GONE) {
                        // The dialog and its listener are created once and reused. The listener
                        // reads fragment fields at click time, so it always sees the current
                        // state.
                        if (messageMenuDialog == null) {
                            messageMenuDialog = new MessageMenuDialog();
                            messageMenuDialog.setListener(new MessageMenuDialog.MenuClickListener() {
                                @SuppressLint("NotifyDataSetChanged")
                                @Override
                                public void onMenuClick(int position) {
                                    messageMenuDialog.dismiss();
                                    // Menu item 0 enters edit mode, 1 marks all messages read, and
                                    // 2 opens message settings. Entering edit mode resets the
                                    // select-all label and rebinds rows so their tick boxes
                                    // appear.
                                    if (position == 0) {
                                        isChooseStatus = true;
                                        titleTextView.setText(R.string.edit);
                                        swipeRefreshLayout.setEnabled(false);
                                        messageViewModel.setShouldLoad(false);
                                        titleRightMenuImageView.setImageResource(R.mipmap.command_close);
                                        editorModelGroupView.setVisibility(View.VISIBLE);
                                        menuModelGroupView.setVisibility(View.GONE);
                                        selectAllTextView.setText(R.string.select_all);
                                        selectAllTextView.setActivated(false);
                                        if (messageItemAdapter != null) {
                                            messageItemAdapter.notifyDataSetChanged();
                                        }
                                    } else if (position == 1) {
                                        showLoading();
                                        // The work gets no input data, so the worker alone decides
                                        // which messages to mark. On success the loading indicator
                                        // is left open, and the load-state listener closes it once
                                        // the refresh finishes.
                                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SetMessageReadStatusWork.class).build();
                                        WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
                                        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                                            @Override
                                            public void onChanged(WorkInfo workInfo) {
                                                if (workInfo.getState().isFinished()) {
                                                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                        if (messageItemAdapter != null) {
                                                            isRefreshStatus = true;
                                                            messageItemAdapter.refresh();
                                                        }
                                                    } else {
                                                        dismissLoading();
                                                        String retKey = workInfo.getOutputData().getString("ret_key");
                                                        if (!TextUtils.isEmpty(retKey)) showMessage(retKey);
                                                    }
                                                }
                                            }

                                        });
                                    } else if (position == 2) {
                                        MessageSettingActivity.start(requireActivity());
                                    }
                                }
                            });
                        }
                        messageMenuDialog.show(getChildFragmentManager(), "msg_top_menu");
                    }
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In edit mode a pull is cancelled at once, so paging never reloads under the
                // user's picks.
                if (isChooseStatus) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isRefreshStatus = true;
                    if (messageItemAdapter != null) {
                        messageItemAdapter.refresh();
                    }
                }
            }
        });
        selectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles every message at once. If the chosen count equals the total, all flags
                // are cleared; otherwise all are set. For example, with 5 messages and 3 chosen,
                // all 5 are set and the label becomes select_null. The label change is posted to
                // the UI thread by notifyChooseListChanged.
                new Thread(() -> {
                    AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                    int messageListSize = appDatabase.selfEventMsgDao().getMessageListSize(Repository.getInstance().getCurrentLoginUserId());
                    int chooseSize = appDatabase.selfEventMsgDao().getChooseSize(Repository.getInstance().getCurrentLoginUserId());
                    appDatabase.selfEventMsgDao().setSelfCloudVideoItemChooseStatus(Repository.getInstance().getCurrentLoginUserId(), messageListSize == chooseSize ? 0 : 1);
                    notifyChooseListChanged(messageListSize != chooseSize);
                }).start();
            }
        });
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // The warning text depends on whether select-all is active, which
                // notifyChooseListChanged records through the activated state.
                String warnStr = getString(R.string.delete_tips);
                if (selectAllTextView.isActivated()) {
                    warnStr = getString(R.string.msg_delete_tips);
                }
                // The dialog is built once. setWarningContent below updates its text before each
                // show, because the constructor text applies only on the first show.
                if (deleteWarningDialogFragment == null) {
                    deleteWarningDialogFragment = new WarningDialogFragment("", warnStr);
                    deleteWarningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                        @Override
                        public void onWarningDialogSure() {
                            //删除
                            new Thread(() -> {
                                // The chosen rows are read on a background thread. A null row is
                                // skipped, so the array can be empty even when the query returned
                                // rows.
                                List<SelfCloudVideoItem> selfCloudVideoItemList = AppDatabaseIml.getInstance().getAppDatabase().selfEventMsgDao().queryChooseList(Repository.getInstance().getCurrentLoginUserId());
                                try {
                                    JSONArray selfCloudVideoIdArray = new JSONArray();
                                    for (SelfCloudVideoItem selfCloudVideoItem : selfCloudVideoItemList) {
                                        if (selfCloudVideoItem != null) {
                                            selfCloudVideoIdArray.put(selfCloudVideoItem.amId);
                                        }
                                    }
                                    // With nothing to delete, edit mode is left and the list
                                    // refreshed on the main thread, and no work is enqueued.
                                    if (selfCloudVideoIdArray.length() == 0) {
                                        recyclerView.post(() -> {
                                            isChooseStatus = false;
                                            titleTextView.setText(R.string.ls_HomeMenuMessage);
                                            swipeRefreshLayout.setEnabled(true);
                                            messageViewModel.setShouldLoad(true);
                                            titleRightMenuImageView.setImageResource(R.mipmap.message_more);
                                            editorModelGroupView.setVisibility(View.GONE);
                                            menuModelGroupView.setVisibility(View.VISIBLE);
                                            messageItemAdapter.notifyDataSetChanged();
                                            isRefreshStatus = true;
                                            messageItemAdapter.refresh();
                                        });
                                        return;
                                    }
                                    showLoading();
                                    // The amIds go to DeleteMessageWork under "del_msg_key". The
                                    // observer is posted to the main thread like the read case
                                    // above.
                                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DeleteMessageWork.class).setInputData(new Data.Builder().putString("del_msg_key", selfCloudVideoIdArray.toString()).build()).build();
                                    WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
                                    deleteTextView.post(() -> WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                                        @Override
                                        public void onChanged(WorkInfo workInfo) {
                                            if (workInfo.getState().isFinished()) {
                                                // On success edit mode is left, rows are rebound
                                                // without tick boxes, and a refresh reloads the
                                                // list. The loading indicator is then closed by the
                                                // load-state listener.
                                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                    isChooseStatus = false;
                                                    titleTextView.setText(R.string.ls_HomeMenuMessage);
                                                    swipeRefreshLayout.setEnabled(true);
                                                    messageViewModel.setShouldLoad(true);
                                                    titleRightMenuImageView.setImageResource(R.mipmap.message_more);
                                                    editorModelGroupView.setVisibility(View.GONE);
                                                    menuModelGroupView.setVisibility(View.VISIBLE);
                                                    messageItemAdapter.notifyDataSetChanged();
                                                    isRefreshStatus = true;
                                                    messageItemAdapter.refresh();
                                                } else {
                                                    dismissLoading();
                                                    String retKey = workInfo.getOutputData().getString("ret_key");
                                                    if (!TextUtils.isEmpty(retKey))
                                                        showMessage(retKey);
                                                }
                                            }
                                        }
                                    }));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    });
                }
                deleteWarningDialogFragment.setWarningContent(warnStr);
                deleteWarningDialogFragment.show(getChildFragmentManager(), "delete_tips");
            }
        });
        createFilterData();
        initMenu(rootView);
        // The default vertical LinearLayoutManager params wrap the width. Rows inflated with
        // View.inflate and no parent take these params instead, so they fill the width and wrap
        // their height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Items match by amId. Contents compare the shown fields and the choose flag, so ticking a
        // row rebinds it. The read flag is compared only while the filter is -1, because isRead is
        // read when the diff runs.
        messageItemAdapter = new MessageItemAdapter(new DiffUtil.ItemCallback<SelfCloudVideoItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull SelfCloudVideoItem oldItem, @NonNull SelfCloudVideoItem newItem) {
                return TextUtils.equals(oldItem.amId, newItem.amId);
            }

            @Override
            public boolean areContentsTheSame(@NonNull SelfCloudVideoItem oldItem, @NonNull SelfCloudVideoItem newItem) {
                if (!TextUtils.equals(oldItem.eventId, newItem.eventId)) return false;
                if (!TextUtils.equals(oldItem.deviceId, newItem.deviceId)) return false;
                if (!TextUtils.equals(oldItem.pic, newItem.pic)) return false;
                if (!TextUtils.equals(oldItem.typeName, newItem.typeName)) return false;
                if (oldItem.type != newItem.type) return false;
                if (!TextUtils.equals(oldItem.deviceName, newItem.deviceName)) return false;
                if (oldItem.chooseStatus != newItem.chooseStatus) return false;
                if (isRead == -1) {
                    return oldItem.isRead == newItem.isRead;
                }
                return true;
            }
        });

        recyclerView.setAdapter(messageItemAdapter);
        // Shows the loading indicator while the remote mediator's refresh is Loading and closes it
        // for every other state. This is also how successful read and delete actions end their
        // loading. The lambda returns null to satisfy the Kotlin Unit return type.
        messageItemAdapter.addLoadStateListener(loadStates -> {
            if (loadStates == null) return null;
            KLog.d("debug message loadFuture loadStates = " + loadStates.getMediator().getRefresh());
            if (loadStates.getMediator().getRefresh() instanceof LoadState.Loading) {
                KLog.d("debug message loadFuture loadStates = " + "showLoading");
                showLoading();
            } else {
                dismissLoading();
            }
            return null;
        });

        return rootView;
    }

    /**
     * Fills the filter menu for currentMenu. The date and event menus hide the select-all row. The
     * device menu shows it and sets its icon from the runtime device list, for example checked
     * when 4 of 4 rows are chosen and unchecked at 3 of 4.
     */
    private void showMenu() {
        if (currentMenu == DATE_MENU) {
            if (dateMenuAdapter == null) {
                dateMenuAdapter = new DateMenuAdapter();
            }
            ((View) chooseAllMenuStatusImageView.getParent()).setVisibility(View.GONE);
            menuRecyclerView.setAdapter(dateMenuAdapter);
            dateMenuAdapter.notifyDataSetChanged();
        } else if (currentMenu == EVENT_MENU) {
            if (eventMenuAdapter == null) {
                eventMenuAdapter = new EventMenuGroupAdapter();
            }
            ((View) chooseAllMenuStatusImageView.getParent()).setVisibility(View.GONE);
            menuRecyclerView.setAdapter(eventMenuAdapter);
            eventMenuAdapter.notifyDataSetChanged();
        } else if (currentMenu == DEVICE_MENU) {
            ((View) chooseAllMenuStatusImageView.getParent()).setVisibility(View.VISIBLE);
            AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
            int chooseSize = appRuntimeDatabase.appRuntimeDeviceListDao().getChooseItemSize();
            int dataSize = appRuntimeDatabase.appRuntimeDeviceListDao().getAllItemSize();
            chooseAllMenuStatusImageView.setImageResource(chooseSize == dataSize ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small);
            menuRecyclerView.setAdapter(deviceListAdapter);
        }
    }

    /**
     * Builds the three filter tabs. Each tab has left and right images that forward taps to the
     * tab. Image level 2 marks the open tab and level 1 every other, and each listener sets all
     * six levels so only one tab can look open.
     */
    private void initMenu(View rootView) {
        ImageView dateQueryLeftImageView = rootView.findViewById(R.id.date_query_left);
        ImageView dateQueryRightImageView = rootView.findViewById(R.id.date_query_right);
        ImageView eventQueryLeftImageView = rootView.findViewById(R.id.event_query_left);
        ImageView eventQueryRightImageView = rootView.findViewById(R.id.event_query_right);
        ImageView deviceQueryLeftImageView = rootView.findViewById(R.id.device_query_left);
        ImageView deviceQueryRightImageView = rootView.findViewById(R.id.device_query_right);
        View dateQuery = rootView.findViewById(R.id.date_query);
        View eventQuery = rootView.findViewById(R.id.event_query);
        View deviceQuery = rootView.findViewById(R.id.device_query);
        View menuLayout = rootView.findViewById(R.id.event_menu);
        menuRecyclerView = rootView.findViewById(R.id.menu_recyclerView);
        // deviceListAdapter is created here and receives its paging data from
        // deviceListChooseViewModel in onLoadData.
        deviceListAdapter = new GroupAndDeviceListAdapter(requireContext(), 7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        //其它视图的点击消失
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the menu but keeps the picks in the lists and choose flags. They
                // take effect the next time a query is built.
                dateQueryLeftImageView.setImageLevel(1);
                dateQueryRightImageView.setImageLevel(1);
                eventQueryLeftImageView.setImageLevel(1);
                eventQueryRightImageView.setImageLevel(1);
                deviceQueryLeftImageView.setImageLevel(1);
                deviceQueryRightImageView.setImageLevel(1);
                animationDismissView(menuLayout);
            }
        });
        // Confirm closes the menu and rebuilds the query from the current picks. It then refreshes
        // the adapter and scrolls to the top on the next emission.
        View.OnClickListener successOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                dateQueryLeftImageView.setImageLevel(1);
                dateQueryRightImageView.setImageLevel(1);
                eventQueryLeftImageView.setImageLevel(1);
                eventQueryRightImageView.setImageLevel(1);
                deviceQueryLeftImageView.setImageLevel(1);
                deviceQueryRightImageView.setImageLevel(1);
                animationDismissView(menuLayout);
                setMessageDataSource();
                isRefreshStatus = true;
                messageItemAdapter.refresh();
            }
        };
        rootView.findViewById(R.id.success).setOnClickListener(successOnClickListener);
        dateQueryLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateQuery.callOnClick();
            }
        });
        dateQueryRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateQuery.callOnClick();
            }
        });
        dateQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                // If any menu is already open, or edit mode is on, this tap only closes the menu
                // instead of switching tabs. Otherwise currentMenu is set before
                // animationShowView, which relies on it to pick the adapter.
                if (menuLayout.getVisibility() == View.VISIBLE || isChooseStatus) {
                    dateQueryLeftImageView.setImageLevel(1);
                    dateQueryRightImageView.setImageLevel(1);
                    eventQueryLeftImageView.setImageLevel(1);
                    eventQueryRightImageView.setImageLevel(1);
                    deviceQueryLeftImageView.setImageLevel(1);
                    deviceQueryRightImageView.setImageLevel(1);
                    animationDismissView(menuLayout);
                } else {
                    dateQueryLeftImageView.setImageLevel(2);
                    dateQueryRightImageView.setImageLevel(2);
                    eventQueryLeftImageView.setImageLevel(1);
                    eventQueryRightImageView.setImageLevel(1);
                    deviceQueryLeftImageView.setImageLevel(1);
                    deviceQueryRightImageView.setImageLevel(1);
                    currentMenu = DATE_MENU;
                    animationShowView(menuLayout);
                }
            }
        });
        eventQueryLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventQuery.callOnClick();
            }
        });
        eventQueryRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventQuery.callOnClick();
            }
        });
        eventQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                if (menuLayout.getVisibility() == View.VISIBLE || isChooseStatus) {
                    dateQueryLeftImageView.setImageLevel(1);
                    dateQueryRightImageView.setImageLevel(1);
                    eventQueryLeftImageView.setImageLevel(1);
                    eventQueryRightImageView.setImageLevel(1);
                    deviceQueryLeftImageView.setImageLevel(1);
                    deviceQueryRightImageView.setImageLevel(1);
                    animationDismissView(menuLayout);
                } else {
                    dateQueryLeftImageView.setImageLevel(1);
                    dateQueryRightImageView.setImageLevel(1);
                    eventQueryLeftImageView.setImageLevel(2);
                    eventQueryRightImageView.setImageLevel(2);
                    deviceQueryLeftImageView.setImageLevel(1);
                    deviceQueryRightImageView.setImageLevel(1);
                    currentMenu = EVENT_MENU;
                    animationShowView(menuLayout);
                }
            }
        });
        deviceQueryLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceQuery.callOnClick();
            }
        });
        deviceQueryRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceQuery.callOnClick();
            }
        });
        deviceQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                // Unlike the date and event tabs, this tab toggles on menu visibility alone.
                // currentMenu is still set before the menu is shown.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    dateQueryLeftImageView.setImageLevel(1);
                    dateQueryRightImageView.setImageLevel(1);
                    eventQueryLeftImageView.setImageLevel(1);
                    eventQueryRightImageView.setImageLevel(1);
                    deviceQueryLeftImageView.setImageLevel(1);
                    deviceQueryRightImageView.setImageLevel(1);
                    animationDismissView(menuLayout);
                } else {
                    dateQueryLeftImageView.setImageLevel(1);
                    dateQueryRightImageView.setImageLevel(1);
                    eventQueryLeftImageView.setImageLevel(1);
                    eventQueryRightImageView.setImageLevel(1);
                    deviceQueryLeftImageView.setImageLevel(2);
                    deviceQueryRightImageView.setImageLevel(2);
                    currentMenu = DEVICE_MENU;
                    animationShowView(menuLayout);
                }
            }
        });
        chooseAllMenuStatusImageView = rootView.findViewById(R.id.choose_status);
        // Only acts in the device menu. It clears every device choose flag if all are set, and
        // sets all otherwise. The icon is updated afterwards by the device list observer in
        // onLoadData.
        rootView.findViewById(R.id.all_choose_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMenu == DEVICE_MENU) {
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    int chooseSize = appRuntimeDatabase.appRuntimeDeviceListDao().getChooseItemSize();
                    int dataSize = appRuntimeDatabase.appRuntimeDeviceListDao().getAllItemSize();
                    appRuntimeDatabase.appRuntimeDeviceListDao().setAllChooseStatus(chooseSize == dataSize ? 0 : 1);
                }
            }
        });


    }

    /**
     * Fills the filter lists once per view. For days, index 0 keeps today, and each later step
     * subtracts one day from the already moved calendar, giving today back to seven days ago at
     * 00:00:01. Milliseconds keep the current value, and setMessageDataSource drops them when it
     * divides by 1000.
     */
    private void createFilterData() {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 8; i++) {
            // Calendar is lenient by default, so moving DAY_OF_YEAR below 1 rolls into the last
            // days of the previous year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (i == 0 ? 0 : 1));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            long timeMills = calendar.getTimeInMillis();
            dateFilterList.add(timeMills);
        }
        // Ten types in the same order as EVENT_TYPE. eventFilterList is filled from this array at
        // the end of the method.
        int[] eventArray = {R.string.alert_push, R.string.area_intrusion_detection, R.string.out_of_bounds_detection, R.string.loitering_detection, R.string.people_gathering_detection, R.string.car_shape_type_event, R.string.people_motion_type, R.string.pet_motion_type, R.string.config_enter_area, R.string.config_leave_area};
        // Four general alarm types form group 0 of the event menu.
        commonEventFilterList.add(R.string.alert_push);
        commonEventFilterList.add(R.string.video_occlusion);
        commonEventFilterList.add(R.string.sound_detection);
        commonEventFilterList.add(R.string.alarm_input);

        // Twelve smart types form group 1. The order here is the order shown in the menu.
        smartEventFilterList.add(R.string.area_intrusion_detection);
        smartEventFilterList.add(R.string.config_enter_area);
        smartEventFilterList.add(R.string.config_leave_area);
        smartEventFilterList.add(R.string.out_of_bounds_detection);
        smartEventFilterList.add(R.string.loitering_detection);
        smartEventFilterList.add(R.string.people_motion_type);
        smartEventFilterList.add(R.string.car_shape_type_event);
        smartEventFilterList.add(R.string.pet_motion_type);

        smartEventFilterList.add(R.string.people_gathering_detection);
        smartEventFilterList.add(R.string.illegal_parking);
        smartEventFilterList.add(R.string.line_crossing_count);
        smartEventFilterList.add(R.string.face_detection);

        for (int i : eventArray) {
            eventFilterList.add(i);
        }
    }

    /**
     * Closing event_menu brings the list back and clears currentMenu. Any other view is only
     * hidden by the base class.
     */
    @Override
    public void animationDismissView(View view) {
        super.animationDismissView(view);
        if (view != null && view.getId() == R.id.event_menu) {
            animationShowView(swipeRefreshLayout);
            currentMenu = NONE_MENU;
        }
    }

    /**
     * Opening event_menu hides the list and fills the menu through showMenu, so currentMenu must
     * be set before this call.
     */
    @Override
    public void animationShowView(View view) {
        super.animationShowView(view);
        if (view != null && view.getId() == R.id.event_menu) {
            animationDismissView(swipeRefreshLayout);
            showMenu();
        }
    }


    /**
     * Each row shows one day in the app locale's medium date format, with its index as the tag
     * that DateEventViewHolder reads. A row is ticked when its index is in positionDateChoose.
     */
    class DateMenuAdapter extends RecyclerView.Adapter<DateEventViewHolder> {
        @NonNull
        @Override
        public DateEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(requireContext(), R.layout.item_message_center_time, null);
            return new DateEventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DateEventViewHolder holder, int position) {
            holder.dateTextView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, getDefaultLocal()).format(new Date(dateFilterList.get(position))));
            holder.chooseImageView.setImageResource(positionDateChoose.contains(position) ? R.mipmap.password_check_pre_big : R.mipmap.checkbox_normal);
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return dateFilterList.size();
        }
    }

    /**
     * 事件查询
     */
    class EventMenuAdapter extends RecyclerView.Adapter<EventViewHolder> {
        private int currentType;

        public EventMenuAdapter(int type) {
            super();
            this.currentType = type;
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(requireContext(), R.layout.item_message_center_time, null);
            return new EventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            Integer eventTypeId = currentType == 0 ? commonEventFilterList.get(position) : smartEventFilterList.get(position);
            holder.dateTextView.setText(eventTypeId);
            holder.chooseImageView.setImageResource(positionEventChoose.contains(eventTypeId) ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small);
            holder.itemView.setTag(eventTypeId);
        }

        @Override
        public int getItemCount() {
            return currentType == 0 ? commonEventFilterList.size() : smartEventFilterList.size();
        }
    }

    /**
     * Always two rows: position 0 is the general group and 1 is the smart group. Each row holds
     * its own nested list of types.
     */
    class EventMenuGroupAdapter extends RecyclerView.Adapter<EventMenuGroupViewHolder> {

        @NonNull
        @Override
        public EventMenuGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(requireContext(), R.layout.message_event_type_group, null);
            return new EventMenuGroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EventMenuGroupViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * isExpand belongs to the holder, not to the group. A reused holder keeps its expanded or
     * collapsed state, and groups start expanded.
     */
    class EventMenuGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private ImageView expandStatusImageView, chooseStatusImageView;
        private RecyclerView recyclerView;
        private boolean isExpand = true;
        private EventMenuAdapter menuAdapter;

        public EventMenuGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            expandStatusImageView = itemView.findViewById(R.id.expand_status);
            titleTextView = itemView.findViewById(R.id.date);
            chooseStatusImageView = itemView.findViewById(R.id.choose_status);
            recyclerView = itemView.findViewById(R.id.menu_item_recyclerView);
            recyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            // The tag is the group position set in bind. If every id in the group is already
            // chosen, all are removed; otherwise only the missing ones are added, so there are no
            // duplicates. For example, with 11 of 12 smart ids chosen it adds one, and with all 12
            // it removes all 12.
            chooseStatusImageView.setOnClickListener(v -> {
                int groupId = (int) v.getTag();
                List<Integer> eventList = groupId == 0 ? commonEventFilterList : smartEventFilterList;
                boolean isAllChoose = true;
                for (int eventId : eventList) {
                    if (!positionEventChoose.contains(eventId)) {
                        isAllChoose = false;
                    }
                }
                if (isAllChoose) {
                    for (int eventId : eventList) {
                        // The cast to Integer makes List.remove remove the value, not the element
                        // at that index.
                        positionEventChoose.remove((Integer) eventId);
                    }
                } else {
                    for (int eventId : eventList) {
                        if (!positionEventChoose.contains(eventId)) {
                            positionEventChoose.add(eventId);
                        }
                    }
                }
                chooseStatusImageView.setImageResource(isAllChoose ? R.mipmap.password_check_nor_small : R.mipmap.password_check_pre_big);
                RecyclerView recyclerView = ((View) v.getParent()).findViewById(R.id.menu_item_recyclerView);
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            // A tap toggles this group open or closed. Opening attaches a fresh EventMenuAdapter,
            // so ticks read positionEventChoose as it is now.
            itemView.setOnClickListener(v -> {
                int groupId = (int) v.getTag();
                isExpand = !isExpand;
                RecyclerView recyclerView = v.findViewById(R.id.menu_item_recyclerView);
                recyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
                expandStatusImageView.setImageResource(isExpand ? R.mipmap.cloud_arrow_up : R.mipmap.cloud_arrow_down2);
                if (isExpand) {
                    menuAdapter = new EventMenuAdapter(groupId);
                    recyclerView.setAdapter(menuAdapter);
                }
            });
        }

        /**
         * Binding recomputes the group tick from positionEventChoose, true only when every id of
         * the group is chosen. When expanded it also attaches a new child adapter, which is how
         * ticks refresh after eventMenuAdapter.notifyDataSetChanged.
         */
        public void bind(int position) {
            itemView.setTag(position);
            chooseStatusImageView.setTag(position);
            recyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            expandStatusImageView.setImageResource(isExpand ? R.mipmap.cloud_arrow_up : R.mipmap.cloud_arrow_down2);
            titleTextView.setText(position == 0 ? R.string.general_alarm : R.string.smart_alarm);
            List<Integer> chooseList = position == 0 ? commonEventFilterList : smartEventFilterList;
            boolean isAllChoose = true;
            for (int eventId : chooseList) {
                if (!positionEventChoose.contains(eventId)) {
                    isAllChoose = false;
                }
            }
            chooseStatusImageView.setImageResource(isAllChoose ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small);
            if (isExpand) {
                menuAdapter = new EventMenuAdapter(position);
                recyclerView.setAdapter(menuAdapter);
            }
        }
    }

    /**
     * Rows of the nested event lists. Each tag is a string resource id set by EventMenuAdapter.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTextView;
        private ImageView chooseImageView;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.date);
            chooseImageView = itemView.findViewById(R.id.choose_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    Object tagObj = v.getTag();
                    if (tagObj instanceof Integer) {
                        // eventID is an Integer, so remove takes the Object overload and drops the
                        // value. Notifying the group adapter rebinds both groups, which rebuilds
                        // their child lists and group ticks.
                        Integer eventID = (int) tagObj;
                        if (positionEventChoose.contains(eventID)) {
                            positionEventChoose.remove(eventID);
                        } else positionEventChoose.add(eventID);
                        if (eventMenuAdapter != null)
                            eventMenuAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 日期查询方法
     */
    class DateEventViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTextView;
        private ImageView chooseImageView;

        public DateEventViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = (TextView) itemView.findViewById(R.id.date);
            chooseImageView = itemView.findViewById(R.id.choose_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    Object tagObj = v.getTag();
                    if (tagObj instanceof Integer) {
                        int currentPos = (int) tagObj;
                        if (currentMenu == DATE_MENU) {
                            // In the date menu the index is toggled in positionDateChoose and only
                            // that row is rebound.
                            if (positionDateChoose.contains((Integer) currentPos)) {
                                positionDateChoose.remove((Integer) currentPos);
                            } else positionDateChoose.add((Integer) currentPos);
                            if (dateMenuAdapter != null)
                                dateMenuAdapter.notifyItemChanged(currentPos);
                        } else if (currentMenu == EVENT_MENU) {
                            if (positionEventChoose.contains((Integer) currentPos)) {
                                positionEventChoose.remove((Integer) currentPos);
                            } else positionEventChoose.add((Integer) currentPos);
                            if (eventMenuAdapter != null) {
                                eventMenuAdapter.notifyItemChanged(currentPos);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The two view type numbers are arbitrary distinct ids. The large layout is used only for the
     * row whose amId equals chooseMessageItemAmId.
     */
    class MessageItemAdapter extends PagingDataAdapter<SelfCloudVideoItem, MessageItemDefViewHolder> {
        private final static int COMMON_ITEM = 52, LARGE_ITEM = 473;

        public MessageItemAdapter(@NonNull DiffUtil.ItemCallback<SelfCloudVideoItem> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public MessageItemDefViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LARGE_ITEM) {
                View view = View.inflate(getContext(), R.layout.message_item_layout_large, null);
                return new MessageItemLargeViewHolder(view);
            } else {
                View view = View.inflate(getContext(), R.layout.message_item_layout, null);
                return new MessageItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull HomeMessageFragment.MessageItemDefViewHolder holder, int position) {
            SelfCloudVideoItem currentData = getItem(position);
            // The previous item is passed so bind can decide whether this row starts a new day and
            // needs a header.
            SelfCloudVideoItem topData = position == 0 ? null : getItem(position - 1);
            holder.bind(currentData, topData);
        }

        @Override
        public int getItemViewType(int position) {
            SelfCloudVideoItem selfCloudVideoItem;
            // Any exception while reading the item falls back to the common layout.
            try {
                selfCloudVideoItem = getItem(position);
                if (selfCloudVideoItem != null && TextUtils.equals(selfCloudVideoItem.amId, String.valueOf(chooseMessageItemAmId))) {
                    return LARGE_ITEM;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return COMMON_ITEM;
        }

        /**
         * Exposes the protected PagingDataAdapter.getItem to fragment code, which looks up rows by
         * amId. Like getItem, it can prompt paging to load near that position.
         */
        public SelfCloudVideoItem getMessageItem(int position) {
            return getItem(position);
        }
    }

    /**
     * The shared base lets onBindViewHolder call bind on either layout with the current and
     * previous items.
     */
    abstract class MessageItemDefViewHolder extends RecyclerView.ViewHolder {

        public MessageItemDefViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(SelfCloudVideoItem selfCloudVideoItem, SelfCloudVideoItem topSelfCloudVideoItem);

    }

    /**
     * The expanded row. It adds playback and live buttons, both tagged with the bound item, on top
     * of everything the common row shows.
     */
    class MessageItemLargeViewHolder extends MessageItemViewHolder {
        private View playbackView, liveView;

        public MessageItemLargeViewHolder(@NonNull View itemView) {
            super(itemView);
            playbackView = itemView.findViewById(R.id.playback_msg);
            liveView = itemView.findViewById(R.id.live_msg);
            playbackView.setOnClickListener(v -> {
                Object tagObj = v.getTag();
                if (tagObj instanceof SelfCloudVideoItem) {
                    SelfCloudVideoItem selfCloudVideoItem = (SelfCloudVideoItem) tagObj;
                    // When haveVideotape is 1, GetMsgCloudVideoWork first asks for a cloud video
                    // URL using the device id and amId. A non-empty URL opens the video player,
                    // and an empty one falls back to device playback. For any other value it goes
                    // straight to device playback.
                    if (selfCloudVideoItem.haveVideotape == 1) {
                        showLoading();
                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(GetMsgCloudVideoWork.class).setInputData(new Data.Builder().putString("dev_id_k", selfCloudVideoItem.deviceId).putString("amid_mark", selfCloudVideoItem.amId).build()).build();
                        WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
                        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                if (workInfo.getState().isFinished()) {
                                    dismissLoading();
                                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                        String videoUrl = workInfo.getOutputData().getString("ret_key");
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            ViewVideoActivity.start(requireActivity(), videoUrl, selfCloudVideoItem.deviceName, selfCloudVideoItem.deviceId, String.valueOf(selfCloudVideoItem.channel));
                                        } else {
                                            // Device playback needs the bound DeviceInfo for its
                                            // local user and password. The lookup runs on a new
                                            // thread, and nothing opens when the device is not
                                            // bound to the current user.
                                            int channel = selfCloudVideoItem.channel;
                                            Integer channelInteger = Integer.valueOf(channel);
                                            new Thread(() -> {

                                                DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), selfCloudVideoItem.deviceId);
                                                if (deviceInfo != null) {
                                                    // The title is the device name when set. Otherwise
                                                    // it is the device id, plus ",CH" and the channel
                                                    // for models whose name lacks "IPC"; for example,
                                                    // device "X" on channel 3 gives "X,CH3".
                                                    String chName = TextUtils.isEmpty(selfCloudVideoItem.deviceName) ? selfCloudVideoItem.deviceId + (selfCloudVideoItem.deviceModel.contains("IPC") ? "" : ",CH" + channel) : selfCloudVideoItem.deviceName;
                                                    // The playback window runs from 60 s before to 70 s
                                                    // after the alarm, in milliseconds. For alarmTime
                                                    // 1000 s that is 940000 to 1070000.
                                                    PlaybackTimeActivity.start(requireContext(), selfCloudVideoItem.deviceId, channelInteger, deviceInfo.getLocalUser(), deviceInfo.getPassword(), "", chName, (selfCloudVideoItem.alarmTime * 1000L - 60000), (selfCloudVideoItem.alarmTime * 1000L + 70000), selfCloudVideoItem.deviceModel.contains("IPC"), selfCloudVideoItem.eventId);
                                                }
                                            }).start();
                                        }
                                    } else {
                                        // On failure the worker's "ret_key" message is shown, or
                                        // operateFaile when it is empty.
                                        String retKey = workInfo.getOutputData().getString("ret_key");
                                        if (!TextUtils.isEmpty(retKey)) showMessage(retKey);
                                        else showMessage(R.string.operateFaile);
                                    }
                                }
                            }
                        });
                    } else {
                        KLog.d("debug msg bind event_id = " + selfCloudVideoItem.eventId);
                        int channel = selfCloudVideoItem.channel;
                        Integer channelInteger = Integer.valueOf(channel);
                        new Thread(() -> {
                            DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), selfCloudVideoItem.deviceId);
                            if (deviceInfo != null) {
                                String chName = TextUtils.isEmpty(selfCloudVideoItem.deviceName) ? selfCloudVideoItem.deviceId + (selfCloudVideoItem.deviceModel.contains("IPC") ? "" : ",CH" + channel) : selfCloudVideoItem.deviceName;
                                PlaybackTimeActivity.start(requireContext(), selfCloudVideoItem.deviceId, channelInteger, deviceInfo.getLocalUser(), deviceInfo.getPassword(), "", chName, (selfCloudVideoItem.alarmTime * 1000L - 60000), (selfCloudVideoItem.alarmTime * 1000L + 70000), selfCloudVideoItem.deviceModel.contains("IPC"), selfCloudVideoItem.eventId);
                            }
                        }).start();
                    }
                }
            });
            liveView.setOnClickListener(v -> {
                Object tagObj = v.getTag();
                if (tagObj instanceof SelfCloudVideoItem) {
                    SelfCloudVideoItem item = (SelfCloudVideoItem) tagObj;
                    // Builds one PlayerItem for live view. playType is "<userId>;1", the device
                    // type is 1 when the model contains "IPC" and 3 otherwise, with source 1 and
                    // position 0.
                    new Thread(() -> {
                        String playType = Repository.getInstance().getCurrentLoginUserId() + ";1";
                        PlayerItem playerItem = new PlayerItem();
                        playerItem.setDeviceId(item.deviceId);
                        try {
                            int channel = item.channel;
                            Integer channelInteger = Integer.valueOf(channel);
                            playerItem.setChannel(channelInteger);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (item.deviceModel.contains("IPC")) {
                            playerItem.setDeviceType(1);
                        } else {
                            playerItem.setDeviceType(3);
                        }
                        playerItem.setUserId(Repository.getInstance().getCurrentLoginUserId());
                        playerItem.setPlayType(playType);
                        playerItem.setSource(1);
                        playerItem.setDeviceModel(item.deviceModel);
                        playerItem.setPosition(0);
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        // Inside one transaction, every item with this play type is cleared before
                        // the new one is inserted. PlayerActivity is started only after the single
                        // item has replaced any earlier ones.
                        appDatabase.runInTransaction(() -> {
                            appDatabase.playerDao().clearAll(playType);
                            appDatabase.playerDao().insert(playerItem);
                            PlayerActivity.start(requireContext());
                        });

                    }).start();
                }
            });
        }

        /**
         * The large row hides the unread dot, since opening it already sent the read request. It
         * tags both buttons and the picture with the item, and a tap on the picture opens it in
         * ViewImageActivity.
         */
        @Override
        public void bind(SelfCloudVideoItem selfCloudVideoItem, SelfCloudVideoItem topSelfCloudVideoItem) {
            super.bind(selfCloudVideoItem, topSelfCloudVideoItem);
            getReadStatusView().setVisibility(View.GONE);
            playbackView.setTag(selfCloudVideoItem);
            liveView.setTag(selfCloudVideoItem);
            getEventImageView().setTag(selfCloudVideoItem);
            getEventImageView().setOnClickListener(v -> {
                Object tagObj = v.getTag();
                if (tagObj instanceof SelfCloudVideoItem) {
                    SelfCloudVideoItem item = (SelfCloudVideoItem) tagObj;
                    // The title falls back to the device id when the name is empty.
                    String deviceName = TextUtils.isEmpty(item.deviceName) ? item.deviceId : item.deviceName;
                    ViewImageActivity.start(requireActivity(), item.pic, deviceName, item.deviceId, String.valueOf(item.channel));
                }
            });
        }
    }

    /**
     * The common row. The large row extends it, so every field and the date header logic here
     * apply to both layouts.
     */
    class MessageItemViewHolder extends MessageItemDefViewHolder {
        private ImageView chooseStatusImageView, eventTypeImageView, eventImageView;
        private TextView eventTimeTextView, eventTypeTextView, deviceNameTextView, currentDateValueTextView;
        private View readStatusView;

        public ImageView getEventImageView() {
            return eventImageView;
        }

        public View getReadStatusView() {
            return readStatusView;
        }

        public MessageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseStatusImageView = itemView.findViewById(R.id.choose_view);
            eventTypeImageView = itemView.findViewById(R.id.event_type_image);
            eventTimeTextView = itemView.findViewById(R.id.msg_time);
            readStatusView = itemView.findViewById(R.id.read_status);
            eventTypeTextView = itemView.findViewById(R.id.event_type_text);
            deviceNameTextView = itemView.findViewById(R.id.device_name_text);
            eventImageView = itemView.findViewById(R.id.event_image_view);
            currentDateValueTextView = itemView.findViewById(R.id.current_date_value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles this message's choose flag in the database. The
                    // counts are read before the write, so chooseSize is adjusted by hand. For
                    // example, with 10 messages and 9 chosen, ticking the last one gives 10, and
                    // the label switches to select_null.
                    Object tagObj = v.getTag();
                    if (tagObj instanceof SelfCloudVideoItem) {
                        SelfCloudVideoItem selfCloudVideoItem = (SelfCloudVideoItem) tagObj;
                        if (isChooseStatus) {
                            new Thread(() -> {
                                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                                int messageListSize = appDatabase.selfEventMsgDao().getMessageListSize(Repository.getInstance().getCurrentLoginUserId());
                                int chooseSize = appDatabase.selfEventMsgDao().getChooseSize(Repository.getInstance().getCurrentLoginUserId());
                                // chooseStatus comes from the item as last bound, so a second tap
                                // before the row rebinds toggles from the same starting value.
                                if (selfCloudVideoItem.chooseStatus == 1) {
                                    chooseSize--;
                                    appDatabase.selfEventMsgDao().setSelfCloudVideoItemChooseStatus(Long.parseLong(selfCloudVideoItem.amId), 0);
                                } else {
                                    chooseSize++;
                                    appDatabase.selfEventMsgDao().setSelfCloudVideoItemChooseStatus(Long.parseLong(selfCloudVideoItem.amId), 1);
                                }
                                notifyChooseListChanged(messageListSize == chooseSize);
                            }).start();
                        } else {
                            // Outside edit mode a tap opens or closes the large layout. Tapping
                            // the open row sets the id back to 0. Tapping another row rebinds both
                            // the old and the new row so getItemViewType switches their layouts.
                            long ore = chooseMessageItemAmId;
                            chooseMessageItemAmId = Long.parseLong(selfCloudVideoItem.amId);
                            if (ore == chooseMessageItemAmId) {
                                chooseMessageItemAmId = 0;
                                notifyAdapter(ore);
                            } else {
                                notifyAdapter(ore);
                                notifyAdapter(chooseMessageItemAmId);
                                // Only unread rows send a read request. The id also goes into
                                // readMsgIdList so the dot stays hidden until the list reloads.
                                if (!(selfCloudVideoItem.isRead == 0)) {
                                    return;
                                }
                                readMsgIdList.add(chooseMessageItemAmId);
                                setReadStatus(chooseMessageItemAmId);
                            }
                        }
                    }
                }
            });
        }

        public void bind(SelfCloudVideoItem selfCloudVideoItem, SelfCloudVideoItem topSelfCloudVideoItem) {
            // The item is stored as the tag because the click listener in the constructor reads
            // the row's data from it.
            itemView.setTag(selfCloudVideoItem);
            if (selfCloudVideoItem != null) {
                if (TextUtils.isEmpty(selfCloudVideoItem.deviceName)) {
                    deviceNameTextView.setText(selfCloudVideoItem.deviceId);
                } else {
                    deviceNameTextView.setText(selfCloudVideoItem.deviceName);
                }

                // The dot is hidden when the server says read or when this session already marked
                // the row read.
                if (selfCloudVideoItem.isRead == 1) {
                    readStatusView.setVisibility(View.GONE);
                } else {
                    if (readMsgIdList.contains(Long.parseLong(selfCloudVideoItem.amId))) {
                        readStatusView.setVisibility(View.GONE);
                    } else {
                        readStatusView.setVisibility(View.VISIBLE);
                    }
                }

                // The icon comes from the numeric event type, and the label is typeName from the
                // item. The time uses alarmTime in seconds, converted to milliseconds.
                eventTypeImageView.setImageResource(getEventTypeIcon("" + selfCloudVideoItem.type));
                eventTypeTextView.setText(selfCloudVideoItem.typeName);
                eventTimeTextView.setText(simpleDateFormat.format(new Date(selfCloudVideoItem.alarmTime * 1000L)));
                Glide.with(requireContext()).load(selfCloudVideoItem.pic).into(eventImageView);
                // Tick boxes are shown only in edit mode. A rebind after entering or leaving edit
                // mode toggles them.
                chooseStatusImageView.setVisibility(isChooseStatus ? View.VISIBLE : View.GONE);
                if (selfCloudVideoItem.chooseStatus == 1) {
                    chooseStatusImageView.setImageResource(R.mipmap.password_check_pre_big);
                } else {
                    chooseStatusImageView.setImageResource(R.mipmap.password_check_nor_small);
                }

                // The first row always tries to show its day header. msgIdMap keeps one header per
                // day: a row with a smaller amId than the stored owner hides its header and
                // returns. A larger one takes over and rebinds the old owner, which then hides its
                // own. For example, with owner 500 stored, row 520 shows the header and row 500
                // loses it.
                if (topSelfCloudVideoItem == null) {
                    String currentDateStr = simpleDateFormatDate.format(new Date(selfCloudVideoItem.alarmTime * 1000L));
                    long amId = Long.parseLong(selfCloudVideoItem.amId);
                    try {
                        if (msgIdMap.containsKey(currentDateStr)) {
                            long pre = msgIdMap.get(currentDateStr);
                            if (amId < pre) {
                                currentDateValueTextView.setVisibility(View.GONE);
                                return;
                            } else if (amId > pre) {
                                // The old owner is rebound on a later main-thread pass because
                                // notifyItemChanged cannot be called while RecyclerView is
                                // binding.
                                recyclerView.post(() -> {
                                    for (int i = 0; i < messageItemAdapter.getItemCount(); i++) {
                                        SelfCloudVideoItem tempSelfCloudVideoItem = messageItemAdapter.getMessageItem(i);
                                        if (tempSelfCloudVideoItem != null) {
                                            if (Long.parseLong(tempSelfCloudVideoItem.amId) == pre) {
                                                messageItemAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msgIdMap.put(currentDateStr, Long.parseLong(selfCloudVideoItem.amId));
                    currentDateValueTextView.setText(currentDateStr);
                    currentDateValueTextView.setVisibility(View.VISIBLE);
                } else {
                    // A row on the same day as the row above it never shows a header. A new day
                    // follows the same owner rules as the first row.
                    boolean r0 = AndroidUnitUtils.isSameDay(selfCloudVideoItem.alarmTime * 1000L, topSelfCloudVideoItem.alarmTime * 1000L);
                    if (r0) {
                        currentDateValueTextView.setText("");
                        currentDateValueTextView.setVisibility(View.GONE);
                    } else {
                        String currentDateStr = simpleDateFormatDate.format(new Date(selfCloudVideoItem.alarmTime * 1000L));
                        long amId = Long.parseLong(selfCloudVideoItem.amId);
                        try {
                            if (msgIdMap.containsKey(currentDateStr)) {
                                long pre = msgIdMap.get(currentDateStr);
                                if (amId < pre) {
                                    currentDateValueTextView.setVisibility(View.GONE);
                                    return;
                                } else if (amId > pre) {
                                    recyclerView.post(() -> {
                                        for (int i = 0; i < messageItemAdapter.getItemCount(); i++) {
                                            SelfCloudVideoItem tempSelfCloudVideoItem = messageItemAdapter.getMessageItem(i);
                                            if (tempSelfCloudVideoItem != null) {
                                                if (Long.parseLong(tempSelfCloudVideoItem.amId) == pre) {
                                                    messageItemAdapter.notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        msgIdMap.put(currentDateStr, Long.parseLong(selfCloudVideoItem.amId));
                        currentDateValueTextView.setText(currentDateStr);
                        currentDateValueTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Rebinds the first loaded row whose amId string equals current and stops there. Nothing
     * happens when no row matches or messageItemAdapter is null.
     */
    private void notifyAdapter(long current) {
        if (messageItemAdapter != null) {
            SelfCloudVideoItem selfCloudVideoItem = null;
            for (int i = 0; i < messageItemAdapter.getItemCount(); i++) {
                try {
                    selfCloudVideoItem = messageItemAdapter.getMessageItem(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (selfCloudVideoItem != null) {
                    if (TextUtils.equals(selfCloudVideoItem.amId, "" + current)) {
                        messageItemAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the paging query from every filter. Day indexes become epoch seconds, event resource
     * ids become server codes, and chosen device channels are grouped by device. The method
     * queries the runtime database on the calling thread.
     */
    private void setMessageDataSource() {
        // Header owners belong to the old list, so they are cleared before new data arrives.
        msgIdMap.clear();
        List<Integer> eventTypeIds = new ArrayList<>();
        List<Integer> dateItems = new ArrayList<>();
        List<SelfDeviceParams> deviceParamsList = new ArrayList<>();
        if (positionDateChoose.size() > 0) {
            for (int dateItem : positionDateChoose) {
                dateItems.add((int) (dateFilterList.get(dateItem) / 1000));
            }
        }
        if (positionEventChoose.size() > 0) {
            for (Integer i : positionEventChoose)
                eventTypeIds.add(eventRes2EventType(i));
        }
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        List<GroupAndDeviceItem> groupAndDeviceItemList = appRuntimeDatabase.appRuntimeDeviceListDao().getAllChooseDeviceChannel();
        if (groupAndDeviceItemList != null && groupAndDeviceItemList.size() > 0) {
            for (GroupAndDeviceItem groupAndDeviceItem : groupAndDeviceItemList) {
                String deviceId = groupAndDeviceItem.getDeviceId();
                int channelItem = groupAndDeviceItem.getChannel();
                // A channel of 0 or less counts as channel 1. For example, chosen rows (A,1),
                // (A,2) and (B,0) become A:[1,2] and B:[1].
                channelItem = channelItem <= 0 ? 1 : channelItem;
                boolean isGroupItem = false;
                for (SelfDeviceParams selfDeviceParams : deviceParamsList) {
                    if (TextUtils.equals(selfDeviceParams.deviceId, deviceId)) {
                        isGroupItem = true;
                        selfDeviceParams.channel.add(channelItem);
                    }
                }
                if (!isGroupItem) {
                    SelfDeviceParams selfDeviceParams = new SelfDeviceParams();
                    selfDeviceParams.deviceId = deviceId;
                    selfDeviceParams.channel = new ArrayList<>();
                    selfDeviceParams.channel.add(channelItem);
                    deviceParamsList.add(selfDeviceParams);
                }
            }
        }
        // The shared observer is moved from the old LiveData to the new one, so only one query
        // feeds the adapter at a time.
        if (this.messageItemPagingDataLiveData != null) {
            messageItemPagingDataLiveData.removeObserver(pagingDataObserver);
        }
        this.messageItemPagingDataLiveData = messageViewModel.getMessagePaging(eventTypeIds, dateItems, deviceParamsList, isRead);
        messageItemPagingDataLiveData.observe(getViewLifecycleOwner(), pagingDataObserver);
    }

    /**
     * Each emission stops the pull spinner and hands the data to the adapter under the fragment's
     * lifecycle. After one second it checks the row count to switch between the list and the empty
     * view.
     */
    private final Observer<PagingData<SelfCloudVideoItem>> pagingDataObserver = new Observer<PagingData<SelfCloudVideoItem>>() {
        @Override
        public void onChanged(PagingData<SelfCloudVideoItem> selfCloudVideoItemPagingData) {
            swipeRefreshLayout.setRefreshing(false);
            messageItemAdapter.submitData(getLifecycle(), selfCloudVideoItemPagingData);
            recyclerView.postDelayed(() -> {
                if (messageItemAdapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (!isChooseStatus) {
                        readAllActionTextView.setVisibility(View.VISIBLE);
                        unreadActionTextView.setVisibility(View.VISIBLE);
                    } else {
                        readAllActionTextView.setVisibility(View.GONE);
                        unreadActionTextView.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // An empty unread-only list keeps the read filter buttons, so the user can
                    // switch back to all messages. An empty list under any other filter hides
                    // them.
                    if (isRead == 0) {
                        readAllActionTextView.setVisibility(View.VISIBLE);
                        unreadActionTextView.setVisibility(View.VISIBLE);
                    } else {
                        readAllActionTextView.setVisibility(View.GONE);
                        unreadActionTextView.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            // Scrolls to the top once per refresh request, one second later so the submitted rows
            // can land first.
            if (isRefreshStatus) {
                isRefreshStatus = false;
                recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), 1000);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // deviceListViewModel is shared through the activity, while the device chooser and message
        // view models belong to this fragment. onLoadData must run after them because it uses both
        // of the latter.
        this.deviceListViewModel = new ViewModelProvider(requireActivity()).get(DeviceListViewModel.class);
        this.deviceListChooseViewModel = new ViewModelProvider(this).get(DeviceListChooseViewModel.class);
        messageViewModel = new ViewModelProvider(this).get(SelfMessageViewModel.class);
        onLoadData();
    }

    /**
     * Chains group refresh before device refresh in one WorkContinuation, so the device work
     * starts only after the group work succeeds. Both WorkInfo streams are observed with the
     * fragment as owner.
     */
    private void refreshList(boolean isShowLoading) {
        if (isShowLoading) showLoading();
        OneTimeWorkRequest group = new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build();
        OneTimeWorkRequest device = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
        UUID groupUid = group.getId();
        UUID deviceUid = device.getId();
        WorkContinuation workContinuation = WorkManager.getInstance(requireContext()).beginWith(group).then(device);
        workContinuation.enqueue();
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(groupUid).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        TextUtils.isEmpty(workInfo.getOutputData().getString("ret_key"));
                    }
                }
            }
        });
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(deviceUid).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        TextUtils.isEmpty(workInfo.getOutputData().getString("ret_key"));
                    }
                }
            }
        });
    }

    /**
     * Each start observes the login flag. Logging out hides the list, the empty view and the read
     * filter buttons, disables pull-to-refresh and shows the login prompt. Logging in hides the
     * prompt and enables pull-to-refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        appRuntimeDatabase.appRuntimeDataDao().query().observe(this, new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData appRuntimeData) {
                boolean isLogin = appRuntimeData != null ? appRuntimeData.isLoginStatus() : false;
                if (isLogin) {
                    noLoginView.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    noLoginView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    readAllActionTextView.setVisibility(View.GONE);
                    unreadActionTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets up every data feed for the view. In edit mode the call returns at once and sets nothing
     * up.
     */
    public void onLoadData() {
        if (isChooseStatus) return;
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appDatabase.appConfigDao().query().observe(getViewLifecycleOwner(), new Observer<AppConfig>() {
            @Override
            public void onChanged(AppConfig appConfig) {
                // The notification tip is shown while push messages are off and hidden once they
                // are on. A null config leaves the tip as it is.
                if (appConfig != null) {
                    if (!appConfig.isPushMsgEnable()) {
                        animationShowView(notificationStatusTipsLayout);
                    } else {
                        animationDismissView(notificationStatusTipsLayout);
                    }
                }
            }
        });
        // Each change in bound devices rebuilds type 1 of the runtime device list that the device
        // menu pages through.
        appDatabase.deviceDao().liveDataBindDevice(Repository.getInstance().getCurrentLoginUserId()).observe(getViewLifecycleOwner(), new Observer<List<BindDeviceInfo>>() {
            @Override
            public void onChanged(List<BindDeviceInfo> bindDeviceInfoList) {
                AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                List<GroupAndDeviceItem> groupAndDeviceItemList = new ArrayList<>();
                if (bindDeviceInfoList != null && !bindDeviceInfoList.isEmpty()) {
                    Map<String, GroupAndDeviceItem> tempDeviceInfoMap = new HashMap<>();
                    // Old rows with a negative channel are device rows. Their expand state is kept
                    // by device id so the rebuilt list keeps channels open or closed as before.
                    List<GroupAndDeviceItem> oldList = appRuntimeDatabase.appRuntimeDeviceListDao().groupDeviceList(1);
                    if (oldList != null) {
                        for (GroupAndDeviceItem item : oldList) {
                            if (item.getChannel() < 0) {
                                tempDeviceInfoMap.put(item.getDeviceId(), item);
                            }
                        }
                    }
                    int i = 0;
                    for (BindDeviceInfo bindDeviceInfo : bindDeviceInfoList) {
                        if (bindDeviceInfo == null || bindDeviceInfo.deviceInfo == null) continue;
                        // Devices with cateId 1 are left out of the list.
                        if (bindDeviceInfo.deviceInfo.getCateId() == 1) continue;
                        GroupAndDeviceItem groupAndDeviceItem = GroupAndDeviceItem.generate(bindDeviceInfo.deviceInfo);
                        groupAndDeviceItem.setShowStatus(1);
                        // Devices get order ids spaced 500 apart and their channels the following
                        // numbers. For example, the second device gets 500 and its channels get
                        // 501 and 502, so each channel sorts right after its device.
                        groupAndDeviceItem.setOrderId(i++ * 500L);
                        groupAndDeviceItemList.add(groupAndDeviceItem);
                        if (!bindDeviceInfo.deviceInfo.isIPC()) {
                            // Only non-IPC devices get channel rows. Their show status follows the
                            // device's previous expand state, 0 when the device was not in the old
                            // list.
                            int expandStatus = tempDeviceInfoMap.get(bindDeviceInfo.deviceInfo.getDeviceId()) != null ? tempDeviceInfoMap.get(bindDeviceInfo.deviceInfo.getDeviceId()).isExpandStatus() ? 1 : 0 : 0;
                            if (bindDeviceInfo.channelInfoList != null && bindDeviceInfo.channelInfoList.size() > 0) {
                                long orderId = groupAndDeviceItem.getOrderId();
                                int deviceOnlineIndex = groupAndDeviceItem.getDeviceOnline();
                                int index = 1;
                                for (ChannelInfo channelInfo : bindDeviceInfo.channelInfoList) {
                                    GroupAndDeviceItem item = GroupAndDeviceItem.generate(channelInfo, deviceOnlineIndex);
                                    if (orderId >= 0) {
                                        item.setOrderId(orderId + index++);
                                    } else {
                                        item.setOrderId(-1);
                                    }
                                    item.setShowStatus(expandStatus);
                                    groupAndDeviceItemList.add(item);
                                }
                            }
                        }
                    }
                }
                // Clearing and inserting run in one transaction, so observers never see an empty
                // list between the two steps. With no devices, type 1 is just cleared.
                if (groupAndDeviceItemList.size() > 0) {
                    appRuntimeDatabase.runInTransaction(() -> {
                        appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);
                        appRuntimeDatabase.appRuntimeDeviceListDao().insertAll(groupAndDeviceItemList);
                    });

                } else {

                    appRuntimeDatabase.appRuntimeDeviceListDao().clearAll(1);

                }

            }
        });
        deviceListChooseViewModel.getGroupDevicePaging().observe(getViewLifecycleOwner(), new Observer<PagingData<GroupAndDeviceItem>>() {
            @Override
            public void onChanged(PagingData<GroupAndDeviceItem> groupAndDeviceItemPagingData) {
                // The device picker pages through the runtime device list under the fragment's
                // lifecycle.
                deviceListAdapter.submitData(getLifecycle(), groupAndDeviceItemPagingData);
            }
        });
        AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppRuntimeData appRuntimeData = appRuntimeDatabase.appRuntimeDataDao().queryData();
        // The first query is built only when logged in. The login observer below builds it after
        // a later login and refreshes groups and devices.
        if (appRuntimeData != null && appRuntimeData.isLoginStatus())
            setMessageDataSource();
        appRuntimeDatabase.appRuntimeDataDao().query().observe(getViewLifecycleOwner(), new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData appRuntimeData) {
                // The observer builds the query after a later login only if none exists yet, and
                // refreshes groups and devices on every logged-in emission.
                if (appRuntimeData != null && appRuntimeData.isLoginStatus()) {
                    if (messageItemPagingDataLiveData == null) setMessageDataSource();
                    refreshList(false);
                }
            }
        });
        appRuntimeDatabase.appRuntimeDeviceListDao().getAllDeviceListLiveData().observe(getViewLifecycleOwner(), new Observer<List<GroupAndDeviceItem>>() {
            @Override
            public void onChanged(List<GroupAndDeviceItem> groupAndDeviceItemList) {
                // While the device menu is open, any change to the runtime device list recomputes
                // the select-all icon: checked only when the chosen count equals the total.
                if (currentMenu == DEVICE_MENU) {
                    ((View) chooseAllMenuStatusImageView.getParent()).setVisibility(View.VISIBLE);
                    AppRuntimeDatabase appRuntimeDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
                    int chooseSize = appRuntimeDatabase.appRuntimeDeviceListDao().getChooseItemSize();
                    int dataSize = appRuntimeDatabase.appRuntimeDeviceListDao().getAllItemSize();
                    KLog.d("debug message chooseSize = " + chooseSize + ", dataSize = " + dataSize);
                    chooseAllMenuStatusImageView.setImageResource(chooseSize == dataSize ? R.mipmap.password_check_pre_big : R.mipmap.password_check_nor_small);
                }
            }
        });
    }

    /**
     * Maps an event string resource id to its server code. Any id not listed falls back to 1, the
     * same code as alert_push.
     */
    private int eventRes2EventType(int res) {
        int eventType = 1;
        if (res == R.string.alert_push) {
            eventType = 1;
        } else if (res == R.string.area_intrusion_detection) {
            eventType = 5;
        } else if (res == R.string.out_of_bounds_detection) {
            eventType = 6;
        } else if (res == R.string.loitering_detection) {
            eventType = 11;
        } else if (res == R.string.people_gathering_detection) {
            eventType = 12;
        } else if (res == R.string.car_shape_type_event) {
            eventType = 26;
        } else if (res == R.string.people_motion_type) {
            eventType = 25;
        } else if (res == R.string.pet_motion_type) {
            eventType = 27;
        } else if (res == R.string.config_enter_area) {
            eventType = 28;
        } else if (res == R.string.config_leave_area) {
            eventType = 29;
        } else if (res == R.string.video_occlusion) {
            eventType = 16;
        } else if (res == R.string.sound_detection) {
            eventType = 33;
        } else if (res == R.string.alarm_input) {
            eventType = 21;
        } else if (res == R.string.illegal_parking) {
            eventType = 34;
        } else if (res == R.string.line_crossing_count) {
            eventType = 32;
        } else if (res == R.string.face_detection) {
            eventType = 4;
        }
        return eventType;
    }

    /**
     * Maps a server type string to a label. Codes 4 to 24 read alarm_array at code minus 1, and 25
     * to 27 at code minus 2, so 25 shares 24's label; for example "26" reads bvEventType[24].
     * Unknown codes and empty labels give other_msg_type.
     */
    private String getEventType(String type) {
        String typeStr;
        switch (type) {
            case "1":
                typeStr = getString(R.string.alert_push);
                break;
            case "2":
                typeStr = getString(R.string.infrared_alarm);
                break;
            case "3":
                typeStr = getString(R.string.smoke_alarm);
                break;
            case "4":
                typeStr = bvEventType[3];
                break;
            case "5":
                typeStr = bvEventType[4];
                break;
            case "6":
                typeStr = bvEventType[5];
                break;
            case "7":
                typeStr = bvEventType[6];
                break;
            case "8":
                typeStr = bvEventType[7];
                break;
            case "9":
                typeStr = bvEventType[8];
                break;
            case "10":
                typeStr = bvEventType[9];
                break;
            case "11":
                typeStr = bvEventType[10];
                break;
            case "12":
                typeStr = bvEventType[11];
                break;
            case "13":
                typeStr = bvEventType[12];
                break;
            case "14":
                typeStr = bvEventType[13];
                break;
            case "15":
                typeStr = bvEventType[14];
                break;
            case "16":
                typeStr = bvEventType[15];
                break;
            case "17":
                typeStr = bvEventType[16];
                break;
            case "18":
                typeStr = bvEventType[17];
                break;
            case "19":
                typeStr = bvEventType[18];
                break;
            case "20":
                typeStr = bvEventType[19];
                break;
            case "21":
                typeStr = bvEventType[20];
                break;
            case "22":
                typeStr = bvEventType[21];
                break;
            case "23":
                typeStr = bvEventType[22];
                break;
            case "24":
            case "25":
                typeStr = bvEventType[23];
                break;
            case "26":
                typeStr = bvEventType[24];
                break;
            case "27":
                typeStr = bvEventType[25];
                break;
            case "28":
                typeStr = getString(R.string.config_enter_area);
                break;
            case "29":
                typeStr = getString(R.string.config_leave_area);
                break;
            default:
                typeStr = getString(R.string.other_msg_type);
                break;
        }
        return TextUtils.isEmpty(typeStr) ? getString(R.string.other_msg_type) : typeStr;
    }

    /**
     * Maps a server type string to a row icon. Any code not listed keeps the message_others
     * default.
     */
    private int getEventTypeIcon(String eventType) {
        int eventTypeIcon = R.mipmap.message_others;
        switch (eventType) {
            case "1":
                eventTypeIcon = R.mipmap.replay_move_record;
                break;
            case "2":
            case "3":
                eventTypeIcon = R.mipmap.event_type_replay_inputalarm;
                break;
            case "4":
                eventTypeIcon = R.mipmap.event_type_replay_face;
                break;
            case "5":
                eventTypeIcon = R.mipmap.record_replay_quyuruqing;
                break;
            case "6":
                eventTypeIcon = R.mipmap.record_replay_yuejiezhence;
                break;
            case "7":
            case "8":
            case "9":
            case "10":
                eventTypeIcon = R.mipmap.event_type_replay_inputalarm;
                break;
            case "11":
                eventTypeIcon = R.mipmap.record_replay_paihuai;
                break;
            case "12":
                eventTypeIcon = R.mipmap.replay_juji_record;
                break;
            case "13":
            case "14":
            case "15":
                eventTypeIcon = R.mipmap.event_type_replay_inputalarm;
                break;
            case "16":
                eventTypeIcon = R.mipmap.event_type_replay_occlusion;
                break;
            case "17":
            case "18":
            case "19":
            case "20":
            case "21":
                eventTypeIcon = R.mipmap.event_type_replay_inputalarm;
                break;
            case "22":
            case "23":
                eventTypeIcon = R.mipmap.message_others;
                break;
            case "24":
            case "25":
                eventTypeIcon = R.mipmap.se_replay_people;
                break;
            case "26":
                eventTypeIcon = R.mipmap.replay_car_record;
                break;
            case "27":
                eventTypeIcon = R.mipmap.se_replay_pet;
                break;
            case "28":
                eventTypeIcon = R.mipmap.replay_enter_area;
                break;
            case "29":
                eventTypeIcon = R.mipmap.replay_leave_area;
                break;
            case "32":
                eventTypeIcon = R.mipmap.event_type_replay_linecrossingcount;
                break;
            case "33":
                eventTypeIcon = R.mipmap.event_type_replay_audiodetect;
                break;
            case "34":
                eventTypeIcon = R.mipmap.event_type_replay_illegalparking;
                break;
            case "36":
                eventTypeIcon = R.mipmap.event_type_replay_licenseplate;
                break;
            case "37":
                eventTypeIcon = R.mipmap.event_type_replay_crowddensity;
                break;
            case "38":
                eventTypeIcon = R.mipmap.event_type_replay_outputalarm;
                break;
        }
        return eventTypeIcon;
    }

    /**
     * Sends one amId as a JSON array to SetMessageReadStatusWork. "sh_up_key" is true unless the
     * unread filter is on. Errors while building or enqueueing are only printed, and the result is
     * not observed.
     */
    private void setReadStatus(long amId) {
        try {
            JSONArray idArray = new JSONArray();
            idArray.put(amId);
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SetMessageReadStatusWork.class).setInputData(new Data.Builder().putString("set_rad_msg_key", idArray.toString()).putBoolean("sh_up_key", isRead != 0).build()).build();
            WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from worker threads, so the label change is posted to the UI thread. The activated
     * state it sets later chooses the delete warning text.
     */
    private void notifyChooseListChanged(boolean isChooseAll) {
        selectAllTextView.post(() -> {
            if (isChooseAll) {
                selectAllTextView.setText(R.string.select_null);
                selectAllTextView.setActivated(true);
            } else {
                selectAllTextView.setText(R.string.select_all);
                selectAllTextView.setActivated(false);
            }
        });
    }

    /**
     * Reads the login flag synchronously on the calling thread. With no runtime data row it
     * reports logged out.
     */
    private boolean isLogin() {
        AppRuntimeDatabase appDatabase = AppDatabaseIml.getInstance().getAppRuntimeDatabase();
        AppRuntimeData appRuntimeData = appDatabase.appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        }
        return false;
    }


    /**
     * Date labels and formats follow the app's chosen language, not the system locale.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }


    /**
     * Uses the no-argument clearAll, unlike clearAll(1) in onLoadData, so every row of the runtime
     * device list is dropped when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空列表
        AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().clearAll();
    }
}
