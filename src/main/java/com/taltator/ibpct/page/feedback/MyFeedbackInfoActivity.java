/*
 * Shows one feedback thread chosen by its feedback number: a paged list of messages read from the
 * local Room database, with bottom controls to reply to the thread or close it. The number arrives
 * as an intent extra from start and is read before the pager, observers and workers that use it.
 * Database LiveData drives both the list and the status-dependent controls. WorkManager jobs fetch
 * the thread, clear its unread marker and change its status, and their results are used only for
 * the loading indicator, error text and the closed layout. The last list row is the original
 * feedback, bound with extra details taken from the record, the type list and the device list.
 */
package com.taltator.ibpct.page.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FeedbackItemContent;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.media.ViewImageActivity;
import com.taltator.ibpct.page.media.ViewVideoActivity;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.worker.ChangeFeedbackStatusWorker;
import com.taltator.ibpct.worker.GetFeedbackInfoWorker;
import com.taltator.ibpct.worker.SetFeedbackRedStatusWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyFeedbackInfoActivity extends BaseActivity {
    /**
     * Intent extra key under which start stores the feedback number and onCreate reads it back, so
     * both sides must use this same constant.
     */
    private static final String CURRENT_FEEDBACK_NO_KEY = "cfbk";


    /**
     * Builds the explicit intent that carries the feedback number, so callers never need to know
     * the extra key.
     */
    public static void start(Context context, String fbNo) {
        Intent intent = new Intent(context, MyFeedbackInfoActivity.class);
        intent.putExtra(CURRENT_FEEDBACK_NO_KEY, fbNo);
        context.startActivity(intent);
    }

    /**
     * These flag and button views are switched together into one of two layouts: waiting (flag
     * background, waiting flag, reply shown but disabled, close button) or closed (end flag only).
     */
    private View endFlagView;
    private View flagBgView;
    private View waitingFlagView;
    private RecyclerView recyclerView;
    private View toCreateFeedbackView;
    private View closeFeedbackView;

    /**
     * Launches the reply screen with the feedback number as input. Its Integer result is checked
     * for 200 in the callback.
     */
    private ActivityResultLauncher<String> replyFeedbackTypeLauncher;
    private Adapter adapter;
    /**
     * Latest thread record from the database. It stays null until the record LiveData first
     * delivers, and BaseChatViewHolder reads it when binding the last row.
     */
    private MyFeedbackItem myFeedbackItem;
    /**
     * Local copies of the feedback-type and device LiveData, cleared and refilled on each change
     * and read only during binding. Updating them does not notify the adapter, so a row that is
     * already bound keeps its old labels until it is bound again.
     */
    private final List<FeedbackType> feedbackTypeList = new ArrayList<>();
    private final List<DeviceInfo> deviceInfoList = new ArrayList<>();

    /**
     * Created in onCreate with the locale from LanguageManager, so dates are formatted with the
     * app's chosen locale.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Set from the intent extra in onCreate and reused by the pager, every worker request and the
     * reply launcher.
     */
    private String fbNo;

    /**
     * Created on the first close tap and then reused, so its listener is attached only once.
     */
    private WarningDialogFragment warningDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_feedback_info);

        getCustomTitleView().setTitleContent(R.string.feedback_record);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);


        dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm", getDefaultLocal());

        // Registered during onCreate because activity result launchers must be registered before
        // the activity reaches the started state; registering later throws.
        replyFeedbackTypeLauncher = registerForActivityResult(ReplyFeedbackActivity.LAUNCHER, new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer result) {
                // Only a result of 200 counts as success. The controls then switch to the same
                // waiting layout as status 0, and the thread is fetched again. Any other result
                // leaves the screen unchanged.
                if (result == 200){
                    endFlagView.setVisibility(View.GONE);
                    flagBgView.setVisibility(View.VISIBLE);
                    waitingFlagView.setVisibility(View.VISIBLE);
                    toCreateFeedbackView.setEnabled(false);
                    toCreateFeedbackView.setVisibility(View.VISIBLE);
                    closeFeedbackView.setVisibility(View.VISIBLE);
                    refreshFeedbackList();
                }
            }
        });
        // The result callback above uses these fields; this works because it can only run after
        // onCreate has assigned them.
        endFlagView = findViewById(R.id.end_flag);
        flagBgView = findViewById(R.id.bottom_bg_view);

        waitingFlagView = findViewById(R.id.waiting_flag);

        recyclerView = findViewById(R.id.feedback_item_list);

        toCreateFeedbackView = findViewById(R.id.again_feedback);
        closeFeedbackView = findViewById(R.id.end_feedback);

        // fbNo is read when the button is clicked, not when the listener is set, so the assignment
        // made further down in onCreate is picked up.
        toCreateFeedbackView.setOnClickListener(view -> replyFeedbackTypeLauncher.launch(fbNo));

        closeFeedbackView.setOnClickListener(view -> {
            if (warningDialogFragment == null){
                warningDialogFragment = new WarningDialogFragment("", getString(R.string.feedback_problem_close_tips));
                warningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                    @Override
                    public void onWarningDialogSure() {
                        // The loading indicator stays up until the close job reaches a finished
                        // state: succeeded, failed or cancelled.
                        showLoading();
                        // Status 3 is the value the record observer treats as closed. The worker
                        // receives the number and the status under these two keys.
                        OneTimeWorkRequest changeStatusWorkRequest = new OneTimeWorkRequest.Builder(ChangeFeedbackStatusWorker.class)
                                .setInputData(new Data.Builder().putString("feedback_no_k", fbNo).putInt("feedback_status_k", 3).build())
                                .build();
                        WorkManager.getInstance(requireContext()).enqueue(changeStatusWorkRequest);
                        // The job is observed by its id through LiveData tied to this activity, so
                        // callbacks stop once the activity is destroyed.
                        WorkManager.getInstance(requireContext())
                                .getWorkInfoByIdLiveData(changeStatusWorkRequest.getId()).observe(MyFeedbackInfoActivity.this, new Observer<WorkInfo>() {
                                    @Override
                                    public void onChanged(WorkInfo workInfo) {
                                        if (workInfo.getState().isFinished()){
                                            dismissLoading();
                                            String retMsg = workInfo.getOutputData().getString("ret_key");
                                            // On success the closed layout is applied at once,
                                            // without waiting for the record LiveData. On any
                                            // other finished state, the worker's ret_key message
                                            // is shown only if it is non-empty.
                                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                endFlagView.setVisibility(View.VISIBLE);
                                                waitingFlagView.setVisibility(View.GONE);
                                                flagBgView.setVisibility(View.GONE);
                                                toCreateFeedbackView.setVisibility(View.GONE);
                                                closeFeedbackView.setVisibility(View.GONE);
                                            }else if (!TextUtils.isEmpty(retMsg)){
                                                showMessage(retMsg);
                                            }
                                        }
                                    }
                                });
                    }

                });
            }
            warningDialogFragment.show(getSupportFragmentManager(), "end_tips");
        });

        // View.inflate with a null parent gives item views no LayoutParams, so RecyclerView falls
        // back to generateDefaultLayoutParams. Overriding it makes each chat row fill the list
        // width instead of the default wrap-content width.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Two rows count as the same item only when both the feedback number and the id match.
        // Their contents are then compared field by field, stopping at the first difference, to
        // decide whether the row must be rebound.
        adapter = new Adapter(new DiffUtil.ItemCallback<FeedbackItemContent>() {
            @Override
            public boolean areItemsTheSame(@NonNull FeedbackItemContent oldItem, @NonNull FeedbackItemContent newItem) {
                return TextUtils.equals(oldItem.foNo, newItem.foNo) && oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull FeedbackItemContent oldItem, @NonNull FeedbackItemContent newItem) {
                if (!TextUtils.equals(oldItem.nickName, newItem.nickName))return false;
                if (!TextUtils.equals(oldItem.sysUserId, newItem.sysUserId))return false;
                if (!TextUtils.equals(oldItem.userImg, newItem.userImg))return false;
                if (!TextUtils.equals(oldItem.realName, newItem.realName))return false;
                if (!TextUtils.equals(oldItem.userId, newItem.userId))return false;
                if (oldItem.addTime != newItem.addTime)return false;
                // This dereferences content on both items, so every item delivered to the adapter
                // must have a non-null content.
                return TextUtils.equals(oldItem.content.text, newItem.content.text);
            }
        });
        recyclerView.setAdapter(adapter);

        // Must be read before the pager, the observers and the worker calls below, since each of
        // them captures or sends this value.
        fbNo = getIntent().getStringExtra(CURRENT_FEEDBACK_NO_KEY);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Pages hold 50 rows. The factory lambda asks the DAO for a fresh paging source each time
        // the previous source is invalidated.
        Pager<Integer,FeedbackItemContent> pager = new Pager<>(new PagingConfig(50), () -> appDatabase.myFeedbackDao().feedbackChatPagingSource(fbNo));

        LiveData<PagingData<FeedbackItemContent>> myFbListLiveData = PagingLiveData.getLiveData(pager);
        // cachedIn shares the loaded PagingData within the activity lifecycle, so observers do not
        // start a new load from scratch. submitData is bound to that same lifecycle.
        PagingLiveData.cachedIn(myFbListLiveData, getLifecycle()).observe(this, new Observer<PagingData<FeedbackItemContent>>() {
            @Override
            public void onChanged(PagingData<FeedbackItemContent> pagingData) {
                adapter.submitData(getLifecycle(), pagingData);
            }
        });


        // Each record emission is stored for the base row and also re-renders the status controls.
        appDatabase.myFeedbackDao().feedbackRecordLiveData(fbNo).observe(this, new Observer<MyFeedbackItem>() {
            @Override
            public void onChanged(MyFeedbackItem myFeedbackItem) {
                MyFeedbackInfoActivity.this.myFeedbackItem = myFeedbackItem;
                // The base row sits at the last position, so rebinding that position picks up the
                // new record's contact, type and device.
                if (adapter.getItemCount() > 0) {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
                if (myFeedbackItem != null) {
                    // Reply is enabled first and disabled again only for status 0, so every other
                    // non-null status leaves it enabled. Statuses other than 0 and 3 change no
                    // visibility.
                    toCreateFeedbackView.setEnabled(true);
                    if (myFeedbackItem.status == 0  ) {
                        endFlagView.setVisibility(View.GONE);
                        flagBgView.setVisibility(View.VISIBLE);
                        waitingFlagView.setVisibility(View.VISIBLE);
                        toCreateFeedbackView.setEnabled(false);
                        toCreateFeedbackView.setVisibility(View.VISIBLE);
                        closeFeedbackView.setVisibility(View.VISIBLE);
                    }else if (myFeedbackItem.status == 3){
                        // Feedback is closed
                        endFlagView.setVisibility(View.VISIBLE);
                        waitingFlagView.setVisibility(View.GONE);
                        flagBgView.setVisibility(View.GONE);
                        toCreateFeedbackView.setVisibility(View.GONE);
                        closeFeedbackView.setVisibility(View.GONE);
                    }
                }
            }
        });
        appDatabase.myFeedbackDao().queryFeedbackTypeList().observe(this, new Observer<List<FeedbackType>>() {
            @Override
            public void onChanged(List<FeedbackType> feedbackTypes) {
                // The list is replaced wholesale each time, and a null emission leaves it empty.
                feedbackTypeList.clear();
                if (feedbackTypes != null){
                    feedbackTypeList.addAll(feedbackTypes);
                }
            }
        });
        // The query uses the user id that is current when onCreate runs. Device names from this
        // list are matched against the record's deviceId in the base row.
        appDatabase.deviceDao().liveDataDeviceList(Repository.getInstance().getCurrentLoginUserId()).observe(this, new Observer<List<DeviceInfo>>() {
            @Override
            public void onChanged(List<DeviceInfo> devices) {
                deviceInfoList.clear();
                if (devices != null){
                    deviceInfoList.addAll(devices);
                }
            }
        });

        // Both jobs are enqueued on every onCreate, including a recreate after a configuration
        // change, because nothing here checks savedInstanceState.
        clearRedStatus();
        refreshFeedbackList();
    }

    /**
     * The job's result is not observed, so a failure produces no message on screen.
     */
    private void clearRedStatus(){
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SetFeedbackRedStatusWorker.class)
                .setInputData(new Data.Builder().putString("feedback_no_k", fbNo).build())
                .build();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
    }

    /**
     * Each call enqueues a new job and attaches a new observer for that job's id. Success only
     * hides the loading indicator. Failure also shows the worker's ret_key text, if there is any.
     */
    private void refreshFeedbackList(){
        showLoading();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GetFeedbackInfoWorker.class)
                .setInputData(new Data.Builder().putString("feedback_no_k", fbNo).build())
                .build();
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
        WorkManager.getInstance(requireContext())
                .getWorkInfoByIdLiveData(workRequest.getId()).observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo.getState().isFinished()){
                            dismissLoading();
                            if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                String retMsg = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(retMsg)){
                                    showMessage(retMsg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Row for the original feedback. It adds type, device and contact from the thread record to
     * the common fields that the superclass binds.
     */
    class BaseChatViewHolder extends ChatViewHolder{
        private TextView feedbackTypeTextView;
        private TextView deviceTextView;
        private TextView contactTextView;
        private View problemDeviceView;
        private View contactView;

        public BaseChatViewHolder(View itemView) {
            super(itemView);
            feedbackTypeTextView = itemView.findViewById(R.id.type_value);
            deviceTextView = itemView.findViewById(R.id.device_value);
            contactTextView = itemView.findViewById(R.id.contact_value);
            problemDeviceView = itemView.findViewById(R.id.device_label);
            contactView = itemView.findViewById(R.id.contact_label);
        }

        @Override
        public void bind(FeedbackItemContent feedbackItemContent) {
            super.bind(feedbackItemContent);
            // Reads the record from the activity field, which is still null until the record
            // LiveData first delivers; the row is bound again once it does.
            if (myFeedbackItem == null) return;
            // An empty or null contact hides both the label and the value and clears the text, so
            // a reused holder shows nothing from an earlier binding.
            if (!TextUtils.isEmpty(myFeedbackItem.contact)){
                contactTextView.setText(myFeedbackItem.contact);
                contactView.setVisibility(View.VISIBLE);
                contactTextView.setVisibility(View.VISIBLE);
            }else {
                contactTextView.setText("");
                contactView.setVisibility(View.GONE);
                contactTextView.setVisibility(View.GONE);
            }
            // Types are matched by numeric code. With no match the view keeps its previous text,
            // and if codes repeat, the last matching entry wins.
            if (!feedbackTypeList.isEmpty()){
                for (FeedbackType feedbackType : feedbackTypeList){
                    if (feedbackType.type == myFeedbackItem.type) {
                        feedbackTypeTextView.setText(feedbackType.name);
                    }
                }
            }
            // The device label and value are made visible only when a device with the same id is
            // found in the loaded list. An empty id hides both.
            if (!TextUtils.isEmpty(myFeedbackItem.deviceId)){

                for (DeviceInfo deviceInfo : deviceInfoList){
                    if (TextUtils.equals(myFeedbackItem.deviceId, deviceInfo.getDeviceId())){
                        deviceTextView.setText(deviceInfo.getDeviceName());
                        problemDeviceView.setVisibility(View.VISIBLE);
                        deviceTextView.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                problemDeviceView.setVisibility(View.GONE);
                deviceTextView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Thumbnail for one attachment URL. The delete badge from the shared item layout is hidden in
     * this screen.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder{
        private ImageView feedbackImg;
        private TextView imgDelete;
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            feedbackImg = itemView.findViewById(R.id.feedback_img);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgDelete.setVisibility(View.GONE);
            // The URL comes from the view tag set in onBindViewHolder, so a recycled holder opens
            // the URL it currently shows. The name passed on is the text after the last slash,
            // e.g. a URL ending in /media/a1.mp4 gives a1.mp4.
            feedbackImg.setOnClickListener(view -> {
                String url = (String) view.getTag();
                String[] urlSplit = url.split("/");
                // A URL whose extension maps to neither an image nor a video type does nothing on
                // click.
                String mimeType = getMimeType(url).toLowerCase(Locale.US);
                if (mimeType.contains("image")){
                    ViewImageActivity.start(requireContext(), url,
                            urlSplit[urlSplit.length-1], "", "");
                }else if (mimeType.contains("video")) {
                    ViewVideoActivity.start(requireContext(), url,
                            urlSplit[urlSplit.length - 1], 6);
                }
            });

        }

        /**
         * Looks up the MIME type from the URL's extension. A missing result becomes an empty
         * string, so the caller can lowercase it without a null check.
         */
        private String getMimeType(String url) {
            String type = "";
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            return type == null ? "" : type;
        }
    }

    /**
     * Horizontal strip of attachment thumbnails for one chat row. It keeps its own copy of the URL
     * list.
     */
    class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder>{
        private final List<String> urlList = new ArrayList<>();

        /**
         * Copies the entries, so later changes to the caller's list do not reach the adapter. Null
         * clears the strip, and the whole strip is rebound either way.
         */
        public void updateDataList(List<String> urlList){
            this.urlList.clear();
            if (urlList != null){
                this.urlList.addAll(urlList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the horizontal layout manager's default wrap-content
            // params apply to each thumbnail.
            View rootView = View.inflate(requireContext(), R.layout.item_feedback_img, null);
            return new MediaViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            // The tag is set first so the click listener sees this URL. Glide loading into the
            // same view replaces any request left over from a previous binding.
            holder.feedbackImg.setTag(urlList.get(position));
            Glide.with(requireContext())
                    .load(urlList.get(position))
                    .into(holder.feedbackImg);
        }

        @Override
        public int getItemCount() {
            return urlList.size();
        }
    }


    /**
     * Common chat row: a title chosen by sender, the time, the text and an attachment strip. Each
     * holder owns its own nested MediaAdapter.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTextView;
        private TextView dateTextView;
        private TextView descTextView;
        private RecyclerView recyclerView;
        private MediaAdapter mediaAdapter;


        public ChatViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title);
            dateTextView = itemView.findViewById(R.id.date);
            descTextView = itemView.findViewById(R.id.description_value);
            recyclerView = itemView.findViewById(R.id.media_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            mediaAdapter = new MediaAdapter();
            recyclerView.setAdapter(mediaAdapter);
        }

        public void bind(FeedbackItemContent feedbackItemContent){
            if (feedbackItemContent == null)return;
            // An empty or null userId selects the custom_service title, and any other value
            // selects the problem title.
            if (TextUtils.isEmpty(feedbackItemContent.userId)){
                titleTextView.setText(R.string.feedback_select_problem_custom_service);
            }else {
                titleTextView.setText(R.string.feedback_select_problem_title);
            }
            // addTime is in seconds and Date takes milliseconds. Multiplying by 1000L widens to
            // long first, so 3,000,000 seconds becomes 3,000,000,000 ms without int overflow.
            dateTextView.setText(dateFormat.format(new Date(feedbackItemContent.addTime * 1000L)));
            descTextView.setText(feedbackItemContent.content.text);
            // Images are listed before videos in the strip. Both URL lists must be non-null for
            // addAll.
            List<String> urls = new ArrayList<>();
            urls.addAll(feedbackItemContent.content.imageURLs);
            urls.addAll(feedbackItemContent.content.videoURLs);
            mediaAdapter.updateDataList(urls);
        }
    }
    /**
     * Paged adapter that picks the row layout by position. getItem can return null for a
     * placeholder, and ChatViewHolder.bind simply returns in that case.
     */
    class Adapter extends PagingDataAdapter<FeedbackItemContent, ChatViewHolder> {
        private static final int BASE_CHAT = 0;
        public Adapter(@NonNull DiffUtil.ItemCallback<FeedbackItemContent> diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 0 is the value of BASE_CHAT, which selects the base layout with type, device and
            // contact.
            if (viewType == 0){
                View itemView = View.inflate(requireContext(), R.layout.my_feedback_chat_item_base_layout, null);
                return new BaseChatViewHolder(itemView);
            }
            View itemView = View.inflate(requireContext(), R.layout.my_feedback_chat_item_layout, null);
            return new ChatViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public int getItemViewType(int position) {
            // The last item is the original feedback, shown with type, device and contact
            if (position == getItemCount() -1){
                return BASE_CHAT;
            }
            // Every other position uses the plain chat layout.
            return 1;
        }
    }

    /**
     * Supplies the app-level locale from LanguageManager for the date format built in onCreate.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }
}
