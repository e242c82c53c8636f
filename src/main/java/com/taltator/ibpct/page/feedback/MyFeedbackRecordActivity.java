/*
 * Shows the user's feedback records as a paged list with pull-to-refresh, an empty-state view and
 * a button that opens the create-feedback screen. Pages come from MyFeedbackViewModel as
 * PagingData and are handed to the nested Adapter, whose load-state listener switches between the
 * list and the empty view and drives the loading indicator. Feedback types are observed from the
 * database into feedbackTypeList, which ViewHolder.bind reads to turn a record's numeric type into
 * its title. Each onResume enqueues GetFeedbackTypeWorker, and every resume after the first also
 * refreshes the list; tapping a row opens its detail screen by foNo.
 */
package com.taltator.ibpct.page.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.worker.GetFeedbackTypeWorker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MyFeedbackRecordActivity extends BaseActivity {
    /**
     * Shared between the database observer, which replaces its contents, and ViewHolder.bind,
     * which reads it; rows bound before it fills get their title on the rebind that
     * notifyDataSetChanged triggers.
     */
    private final List<FeedbackType> feedbackTypeList = new ArrayList<>();
    private View emptyView;
    private View toCreateFeedbackView;
    private RecyclerView recyclerView;
    private MyFeedbackViewModel myFeedbackViewModel;
    private ActivityResultLauncher<Void> createFeedbackTypeLauncher;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter adapter;
    private SimpleDateFormat dateFormat;
    /**
     * Stays true until the first onResume, so the list is not refreshed then; the first load comes
     * from the PagingData observer set in onCreate.
     */
    private boolean isEnter = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFeedbackRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback_record);
        getCustomTitleView().setTitleContent(R.string.feedback_record);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        // Both bars are made transparent so the root background set just above shows through
        // behind them.
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", getDefaultLocal());

        // Registered in onCreate because registerForActivityResult has to be called before the
        // activity reaches the STARTED state.
        createFeedbackTypeLauncher = registerForActivityResult(CreateFeedbackActivity.LAUNCHER, new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer ret) {
                // 201 is returned when a new feedback was created
                if (ret == 201) {
                    if (adapter != null) {
                        adapter.refresh();
                        // The fixed one-second delay gives the refresh time to deliver the new
                        // first item; if the refresh takes longer, the scroll runs on the old
                        // list.
                        recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(0), 1000);
                    }
                }
            }
        });

        myFeedbackViewModel = new ViewModelProvider(this).get(MyFeedbackViewModel.class);
        emptyView = findViewById(R.id.empty_icon_record);
        recyclerView = findViewById(R.id.feedback_list);
        toCreateFeedbackView = findViewById(R.id.to_feedback);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.homeUserBackground);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is assigned further down in onCreate, but this listener only fires
                // on a user swipe, which comes after onCreate has finished.
                adapter.refresh();
            }
        });
        toCreateFeedbackView.setOnClickListener(view -> {
            // The launcher's input type is Void, so null is the only argument.
            createFeedbackTypeLauncher.launch(null);
        });
        // Rows are inflated with a null parent, so they have no layout params of their own; these
        // defaults make each row full width and as tall as its content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(new DiffUtil.ItemCallback<MyFeedbackItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull MyFeedbackItem oldItem, @NonNull MyFeedbackItem newItem) {
                // Two items are the same record when their foNo values match; TextUtils.equals
                // also treats two nulls as equal.
                return TextUtils.equals(oldItem.foNo, newItem.foNo);
            }

            @Override
            public boolean areContentsTheSame(@NonNull MyFeedbackItem oldItem, @NonNull MyFeedbackItem newItem) {
                // Any difference in these fields, including ones not shown in the row such as
                // deviceId, status and updateTime, causes the row to be rebound.
                if (oldItem.notify != newItem.notify) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.desc, newItem.desc)) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.deviceId, newItem.deviceId)) {
                    return false;
                }
                if (oldItem.status != newItem.status) {
                    return false;
                }
                if (oldItem.type != newItem.type) {
                    return false;
                }
                if (oldItem.addTime != newItem.addTime) {
                    return false;
                }
                return oldItem.updateTime == newItem.updateTime;
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
            @Override
            public Unit invoke(CombinedLoadStates combinedLoadStates) {
                if (combinedLoadStates == null) {
                    return null;
                }

                // The count is checked on every load-state change, so while the first load is
                // still running it is 0 and the empty view shows until rows arrive.
                boolean isEmpty = adapter.getItemCount() == 0;
                runOnUiThread(() -> {
                    swipeRefreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                });

                // Only the remote mediator's refresh drives the spinner; database source loads and
                // appends are ignored, and both NotLoading and Error dismiss the loading view and
                // stop the swipe animation.
                LoadState loadState = combinedLoadStates.getMediator().getRefresh();
                if (loadState instanceof LoadState.Loading) {
                    showLoading();
                } else {
                    dismissLoading();
                    swipeRefreshLayout.setRefreshing(false);
                }
                return null;
            }
        });

        // Each call to feedbackRecordListPaging builds a new Pager, so it is called and observed
        // only once here.
        myFeedbackViewModel.feedbackRecordListPaging().observe(this, new Observer<PagingData<MyFeedbackItem>>() {
            @Override
            public void onChanged(PagingData<MyFeedbackItem> myFeedbackItemPagingData) {
                // submitData with the lifecycle ties collection of this generation to the activity
                // and replaces any earlier generation.
                adapter.submitData(getLifecycle(), myFeedbackItemPagingData);
            }
        });

        AppDatabaseIml databaseIml = AppDatabaseIml.getInstance();
        AppDatabase appDatabase = databaseIml.getAppDatabase();
        // This Room LiveData emits again whenever the stored types change, so the titles follow
        // the latest type list.
        LiveData<List<FeedbackType>> feedbackTypeListLiveData = appDatabase.myFeedbackDao().queryFeedbackTypeList();
        feedbackTypeListLiveData.observe(this, new Observer<List<FeedbackType>>() {
            @Override
            public void onChanged(List<FeedbackType> feedbackTypes) {
                if (feedbackTypes != null) {
                    feedbackTypeList.clear();
                    feedbackTypeList.addAll(feedbackTypes);
                    if (adapter != null) {
                        // Rebinds every visible row so that titles are looked up against the new
                        // type list.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each return to this screen, for example coming back from a detail page, but
        // not on the initial resume.
        if (!isEnter) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
        if (isEnter) {
            isEnter = false;
        }
        // Both this worker observer and the load-state listener dismiss the loading view, so
        // whichever finishes first hides it.
        showLoading();
        // A new request is enqueued on every resume, and its observer is tied to this activity, so
        // each resume adds one more observer keyed to its own work id.
        OneTimeWorkRequest oneTimeRequest = new OneTimeWorkRequest.Builder(GetFeedbackTypeWorker.class).build();
        WorkManager.getInstance(requireContext()).enqueue(oneTimeRequest);

        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeRequest.getId()).observe(MyFeedbackRecordActivity.this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // isFinished is true for succeeded, failed and cancelled work, so the loading view
                // is dismissed whatever the outcome.
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                }
            }
        });
    }

    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    class Adapter extends PagingDataAdapter<MyFeedbackItem, ViewHolder> {
        public Adapter(@NonNull DiffUtil.ItemCallback<MyFeedbackItem> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's XML layout params; the layout
            // manager's generateDefaultLayoutParams supplies them instead.
            @SuppressLint("InflateParams") View itemView = View.inflate(requireContext(), R.layout.feedback_record_item_layout, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItem can return null for a position that is not loaded yet, and bind handles that
            // case.
            holder.bind(getItem(position));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View redStatusView;
        private TextView titleTextView;
        private TextView dateTextView;
        private TextView contentTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            redStatusView = itemView.findViewById(R.id.read_status);
            titleTextView = itemView.findViewById(R.id.feedback_record_item_title);
            dateTextView = itemView.findViewById(R.id.feedback_record_item_date);
            contentTextView = itemView.findViewById(R.id.feedback_record_item_content);
            itemView.setOnClickListener(view -> {
                // The item comes from the tag set in bind, so this single listener, created once
                // per holder, serves every record the holder is later bound to.
                MyFeedbackItem itemData = (MyFeedbackItem) view.getTag();
                if (itemData == null) return;
                MyFeedbackInfoActivity.start(requireContext(), itemData.foNo);
            });
        }

        public void bind(MyFeedbackItem itemData) {
            // The tag is set even when itemData is null, so a later click does nothing.
            itemView.setTag(itemData);

            if (itemData != null) {
                // A notify value of 1 shows the red status marker; any other value hides it.
                redStatusView.setVisibility(itemData.notify == 1 ? View.VISIBLE : View.GONE);
                contentTextView.setText(itemData.desc);
                // addTime is in seconds, so multiplying by 1000L gives milliseconds in long
                // arithmetic; for example, 90 becomes 90000. The MEDIUM date format shows the date
                // only, without the time.
                dateTextView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, getDefaultLocal()).format(new Date(itemData.addTime * 1000L)));
                if (!feedbackTypeList.isEmpty()) {
                    // Every type is scanned, so if several share the same number, the last match
                    // sets the title.
                    for (FeedbackType type : feedbackTypeList) {
                        if (type.type == itemData.type) {
                            titleTextView.setText(type.name);
                        }
                    }
                }
            }
        }
    }

}
