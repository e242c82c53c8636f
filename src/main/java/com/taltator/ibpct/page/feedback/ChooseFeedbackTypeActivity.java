/*
 * Shows a paged list of feedback types read from the local Room database and returns the one the
 * user taps to the caller. A caller launches it through the LAUNCHER contract with the currently
 * chosen type id, and the row whose type equals that id gets the active radio icon. Each start
 * enqueues a one-time GetFeedbackTypeWorker and shows a loading indicator until that work
 * finishes, showing any error text from its output. The list itself is fed only by the paging
 * LiveData over the database, not by the worker's result. Tapping a row sets RESULT_OK with that
 * row's type id and finishes.
 */
package com.taltator.ibpct.page.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.view.MyLinearLayoutManager;
import com.taltator.ibpct.worker.GetFeedbackTypeWorker;

public class ChooseFeedbackTypeActivity extends BaseActivity {
    private final static String CHOOSE_START_KEY = "choose_start_type";
    private final static String CHOOSE_RESULT_KEY = "choose_ret_type";
    /**
     * Stays -1 when the launch intent has no start extra, so no row shows the active icon unless
     * some type's id is itself -1.
     */
    private int chooseType = -1;
    private RecyclerView recyclerView;
    private Adapter adapter;

    public static ActivityResultContract<Integer, Integer> LAUNCHER = new ActivityResultContract<Integer, Integer>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Integer input1) {
            Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
            intent.putExtra(CHOOSE_START_KEY, input1);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is not checked. A back press without setResult delivers a null
            // intent, so the caller receives 0.
            if (intent == null || !intent.hasExtra(CHOOSE_RESULT_KEY)) return 0;
            return intent.getIntExtra(CHOOSE_RESULT_KEY, 0);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_feedback_type);

        getCustomTitleView().setTitleContent(R.string.feedback_select_problem_type);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);

        chooseType = getIntent().getIntExtra(CHOOSE_START_KEY, -1);

        recyclerView = findViewById(R.id.recyclerview);
        // Rows are inflated without a parent and so have no layout params. RecyclerView then falls
        // back to this method, which makes each row fill the width and wrap its height.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(requireContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new Adapter(new DiffUtil.ItemCallback<FeedbackType>() {
            @Override
            public boolean areItemsTheSame(@NonNull FeedbackType oldItem, @NonNull FeedbackType newItem) {
                // Rows are matched by type id, and an unchanged name counts as unchanged content.
                // chooseType is fixed for the activity's life, so the icon never needs a rebind
                // through the diff.
                return oldItem.type == newItem.type;
            }

            @Override
            public boolean areContentsTheSame(@NonNull FeedbackType oldItem, @NonNull FeedbackType newItem) {
                return TextUtils.equals(oldItem.name, newItem.name);
            }
        });

        recyclerView.setAdapter(adapter);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Loads pages of 50. The lambda builds a fresh PagingSource each time, because Paging asks
        // for a new source after every invalidation of the old one.
        Pager<Integer, FeedbackType> pager = new Pager<>(new PagingConfig(50), () -> appDatabase.myFeedbackDao().feedbackTypePagingSource());
        // cachedIn keeps the loaded pages in the lifecycle's scope, so a new observer reuses them
        // instead of reloading from the database.
        LiveData<PagingData<FeedbackType>> listLiveData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle());
        listLiveData.observe(this, new Observer<PagingData<FeedbackType>>() {
            @Override
            public void onChanged(PagingData<FeedbackType> data) {
                adapter.submitData(getLifecycle(), data);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground. Each return enqueues
        // another request and adds another observer tied to this lifecycle.
        showLoading();
        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(GetFeedbackTypeWorker.class).build();
        WorkManager.getInstance(requireContext()).enqueue(worker);

        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(worker.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        // Only terminal states act here: the loading indicator is dismissed on
                        // success, failure or cancellation. A message appears only when the work
                        // did not succeed and left a non-empty "ret_key" string.
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                String err = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(err)) {
                                    showMessage(err);
                                }
                            }
                        }
                    }
                });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView feedbackTypeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            feedbackTypeTextView = itemView.findViewById(R.id.feedback_type_name);
            feedbackTypeTextView.setOnClickListener(view -> {
                // The tag is set in bind, so a click always reads the item bound to this row; a
                // row bound with a null placeholder carries a null tag and its click does nothing.
                FeedbackType ft = (FeedbackType) view.getTag();
                if (ft == null) return;
                Intent intent = new Intent();
                intent.putExtra(CHOOSE_RESULT_KEY, ft.type);
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        public void bind(FeedbackType ft) {
            feedbackTypeTextView.setTag(ft);
            if (ft != null) {
                feedbackTypeTextView.setText(ft.name);
                // For example, with chooseType 3 the row whose type is 3 gets radio_active and
                // every other row gets the unchecked icon.
                int iconRes = (chooseType == ft.type) ?
                        R.mipmap.radio_active : R.mipmap.password_check_nor_small;
                feedbackTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            }
        }
    }

    class Adapter extends PagingDataAdapter<FeedbackType, ViewHolder> {
        public Adapter(@NonNull DiffUtil.ItemCallback<FeedbackType> diffCallback) {
            super(diffCallback);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No parent is passed, so the item layout's own root layout params are dropped. The
            // layout manager's default params replace them.
            View v = View.inflate(requireContext(), R.layout.choose_feedback_type_item_layout, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getItem can return null for a placeholder that is not loaded yet. bind then stores a
            // null tag and leaves the row's current text and icon unchanged.
            holder.bind(getItem(position));
        }
    }
}
