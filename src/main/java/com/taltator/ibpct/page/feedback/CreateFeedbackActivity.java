/*
 * Collects a feedback report (problem type, optional device, text, contact and up to three images
 * or videos) and submits it through WorkManager. The type and device are chosen in separate
 * activities, and their results update feedbackTypeValue and deviceId. Room observers registered
 * in onStart then show the names that match those fields. Media from the photo picker, the camera
 * or the dialog's own selection all land in imageSelectList, which the adapter draws and the
 * submit handler turns into one upload worker per file, chained before a single submit worker. The
 * submit button is enabled only while a type above zero is set and the text is non-empty, and a
 * successful submit returns a result extra to the caller and finishes.
 */
package com.taltator.ibpct.page.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.FeedbackTakeImageFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.setting.FeedbackContentActivity;
import com.taltator.ibpct.tools.FileHelper;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.photo.CameraPhoto;
import com.taltator.ibpct.tools.photo.CameraPhotoIml;
import com.taltator.ibpct.worker.SubmitFeedbackWorker;
import com.taltator.ibpct.worker.UploadFeedbackMediaWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog's listener so the dialog can report album, camera or a finished selection
 * back here.
 */
public class CreateFeedbackActivity extends BaseActivity implements FeedbackTakeImageFragment.FeedbackTakeImageListener {
    /**
     * Extra key that carries the result code back to the caller; LAUNCHER.parseResult reads it.
     */
    private final static String CREATE_RET_KEY = "ret_by";
    /**
     * Possible values of flag, compared in hasPermissionCanToDo to choose the next step.
     */
    private final static int GET_SYSTEM_PIC = 1;
    //跳转到系统相册
    private final static int TO_SYSTEM_PIC = 2;
    //跳转到相机
    private final static int TO_CAMERA_PIC = 3;

    /**
     * 暴露给外部 - 启动类
     */
    public static ActivityResultContract<Void, Integer> LAUNCHER = new ActivityResultContract<Void, Integer>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Void s) {
            return new Intent(context, CreateFeedbackActivity.class);
        }

        @Override
        public Integer parseResult(int i, @Nullable Intent intent) {
            if (intent != null && intent.hasExtra(CREATE_RET_KEY)) {
                return intent.getIntExtra(CREATE_RET_KEY, -1);
            }
            return -1;
        }
    };

    private View chooseProblemTypeLayout;
    private TextView problemTypeTextView;
    private View chooseDeviceLayout;
    private TextView deviceTextView;
    private EditText inputEditText;
    private TextView inputLengthTextView;
    private EditText inputContactEditText;
    private RecyclerView recyclerView;
    private View submitView;
    private View chooseMediaView;
    private TextView chooseMediaSizeTextView;

    private String inputContent;
    /**
     * 0 means no type chosen yet; only positive values from the chooser are stored, and
     * checkInputStatus requires a value above 0.
     */
    private int feedbackTypeValue;
    /**
     * Empty means no device; the submit handler then leaves the device key out of the worker
     * input.
     */
    private String deviceId;
    private FeedbackContentAdapter adapter;

    //用于权限回来后，知道 跳转到系统选择照片，还是跳转相机
    private int flag = 0;

    private FeedbackTakeImageFragment feedbackTakeImageDialog;

    private final List<FeedbackContentActivity.ImageBean> imageBeanList = null;

    /**
     * Upper bound on attachments, kept by the click guard on chooseMediaView, the dialog's
     * remaining-slot limit and the adapter hiding the add view at this size.
     */
    private final static int MAX_SELECT_SIZE = 3;

    /**
     * Single list shared by every media source, the adapter and the submit handler; the adapter
     * keeps no copy of its own.
     */
    private final List<FeedbackContentActivity.ImageBean> imageSelectList = new ArrayList<>();

    public CreateFeedbackActivity() {
        this.feedbackTypeValue = 0;
        this.deviceId = "";
    }

    //选择问题类型、设备及媒体的启动器
    private ActivityResultLauncher<Integer> chooseFeedbackTypeLauncher;
    private ActivityResultLauncher<String> chooseDeviceLauncher;

    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feedback);

        getCustomTitleView().setTitleContent(R.string.feedback_select_problem_title);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getBaseStatusView().setBackgroundColor(Color.TRANSPARENT);
        getCustomTitleView().getRootView().setBackgroundColor(Color.TRANSPARENT);

        // Launchers are registered in onCreate because AndroidX requires registerForActivityResult
        // to run before the activity reaches STARTED.
        chooseFeedbackTypeLauncher =
                registerForActivityResult(ChooseFeedbackTypeActivity.LAUNCHER, new ActivityResultCallback<Integer>() {
                    @Override
                    public void onActivityResult(Integer result) {
                        // A non-positive result keeps the earlier choice; the submit button is
                        // re-evaluated either way.
                        if (result > 0) {
                            feedbackTypeValue = result;
                        }
                        checkInputStatus();
                    }
                });

        chooseDeviceLauncher = registerForActivityResult(ChooseDeviceActivity.LAUNCHER, new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String result) {
                // A null or empty result keeps the earlier device; the visible name comes from the
                // device observer registered in onStart, not from this callback.
                if (!TextUtils.isEmpty(result)) {
                    deviceId = result;
                }
            }
        });

        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                KLog.d("PhotoPicker", "Selected URI: " + uri);
                // Videos longer than 60000 ms are rejected with a tip, so a 75000 ms clip is
                // dropped while a 45000 ms clip or any image is copied.
                if (FileHelper.isVideo(CreateFeedbackActivity.this, uri)) {
                    long duration = FileHelper.getVideoDuration(CreateFeedbackActivity.this, uri);
                    if (duration > 60000) {
                        showMessage(R.string.feedback_problem_video_tips);
                        return;
                    }
                }
                showLoading();
                // The copy to the cache directory runs off the main thread because it is stream
                // I/O; only the adapter refresh is posted back to the UI thread, and
                // dismissLoading runs whether the copy succeeded or threw.
                new Thread(() -> {
                    try {
                        File targetFile = FileHelper.writeUriToFile(requireContext(), uri, FileManager.getCacheFileDir());
                        imageSelectList.add(new FeedbackContentActivity.ImageBean(0, targetFile.getAbsolutePath(), true));
                        runOnUiThread(() -> {
                            adapter.notifyDataSetChanged();
                        });
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    dismissLoading();
                }).start();
            } else {
                KLog.d("PhotoPicker", "No media selected");
            }
        });

        chooseProblemTypeLayout = findViewById(R.id.choose_problem_layout);
        problemTypeTextView = findViewById(R.id.problem_type_value);
        chooseDeviceLayout = findViewById(R.id.choose_device_layout);
        deviceTextView = findViewById(R.id.device_type_value);
        inputEditText = findViewById(R.id.input_content_view);
        inputLengthTextView = findViewById(R.id.input_length_value);
        recyclerView = findViewById(R.id.media_recyclerview);
        chooseMediaView = findViewById(R.id.choose_media);
        chooseMediaSizeTextView = findViewById(R.id.choose_media_size);
        inputContactEditText = findViewById(R.id.contact_input_view);

        submitView = findViewById(R.id.to_feedback);

        adapter = new FeedbackContentAdapter(this);

        // Attachments are shown as a horizontal strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Placeholder text stays until the type observer in onStart finds a type equal to
        // feedbackTypeValue.
        problemTypeTextView.setText(R.string.feedback_input_problem_Required);
        deviceTextView.setText("");

        chooseProblemTypeLayout.setOnClickListener(view -> {
            // The current value is passed as the launch input for the chooser.
            chooseFeedbackTypeLauncher.launch(feedbackTypeValue);
        });

        chooseDeviceLayout.setOnClickListener(v -> {
            chooseDeviceLauncher.launch(deviceId);
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length against 500, for example "12/500"; this code
                // does not cut the text at that length.
                inputLengthTextView.setText(s.length() + "/500");
                inputContent = s.toString();
                checkInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        chooseMediaView.setOnClickListener(v -> {
            // With three attachments already present the tap does nothing.
            if (imageSelectList.size() >= MAX_SELECT_SIZE) {
                return;
            }
            showPushRateDialog();
        });

        submitView.setOnClickListener(v -> {
            // The button state is based on the untrimmed text, so whitespace-only input enables
            // the button, but this trimmed check then rejects it and returns focus to the input.
            String content = inputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showMessage(R.string.content_null);
                inputEditText.requestFocus();
                return;
            }
            String contact = inputContactEditText.getText().toString().trim();

            // One upload request per attachment, each given its file path under "file_path_k".
            List<OneTimeWorkRequest> mediaWorkList = new ArrayList<>();

            for (FeedbackContentActivity.ImageBean bean : imageSelectList) {
                mediaWorkList.add(new OneTimeWorkRequest.Builder(UploadFeedbackMediaWorker.class)
                        .setInputData(new Data.Builder().putString("file_path_k", bean.getPath()).build()).build());
            }

            showLoading();

            Data.Builder dataBuilder = new Data.Builder();
            dataBuilder.putString("fedb_msg_k", content).
                    putInt("fedb_type_k", feedbackTypeValue).
                    putString("fedb_contact_k", contact);
            // The device key is added only when a device was chosen.
            if (!TextUtils.isEmpty(deviceId)) {
                dataBuilder.putString("fedb_devid_k", deviceId);
            }

            OneTimeWorkRequest submitFeedbackRequest = new OneTimeWorkRequest.Builder(SubmitFeedbackWorker.class)
                    .setInputData(dataBuilder.build()).build();

            // With media, beginWith runs all uploads first and the submit worker starts only after
            // all of them succeed; with none, the submit worker is enqueued alone.
            if (mediaWorkList.size() > 0) {
                WorkManager.getInstance(requireActivity()).
                        beginWith(mediaWorkList).then(submitFeedbackRequest).enqueue();
            } else {
                WorkManager.getInstance(requireActivity()).enqueue(submitFeedbackRequest);
            }

            // Only the submit request is observed. In a WorkManager chain a failed upload also
            // marks the dependent submit work as failed, so this observer still sees a finished
            // state in that case.
            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(submitFeedbackRequest.getId())
                    .observe(CreateFeedbackActivity.this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo.getState().isFinished()) {
                        dismissLoading();
                        // On failure or cancellation the loading view closes and the worker's
                        // "ret_key" output is shown when present; on success 201 is returned under
                        // CREATE_RET_KEY with RESULT_OK and the activity finishes.
                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                            String result = workInfo.getOutputData().getString("ret_key");
                            if (!TextUtils.isEmpty(result)) {
                                showMessage(result);
                            }
                        } else {
                            showMessage(R.string.post_data_complete);
                            Intent intent = new Intent();
                            intent.putExtra(CREATE_RET_KEY, 201);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These observers are added on every start, so they also run after returning from the type
        // or device chooser and show the names for the fields as they are then.
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        appDatabase.myFeedbackDao().queryFeedbackTypeList().observe(this, new Observer<List<FeedbackType>>() {
            @Override
            public void onChanged(List<FeedbackType> feedbackTypes) {
                if (feedbackTypes != null) {
                    for (FeedbackType feedbackType : feedbackTypes) {
                        // Exact match on the type number; while the value is 0 no type matches, so
                        // the placeholder remains.
                        if (feedbackTypeValue == feedbackType.type) {
                            problemTypeTextView.setText(feedbackType.name);
                        }
                    }
                }
            }
        });

        // Only devices of the current login user are searched; the name of the one whose id equals
        // deviceId is shown.
        appDatabase.deviceDao().liveDataDeviceList(Repository.getInstance().getCurrentLoginUserId())
                .observe(this, new Observer<List<DeviceInfo>>() {
                    @Override
                    public void onChanged(List<DeviceInfo> deviceInfos) {
                        if (deviceInfos != null) {
                            for (DeviceInfo deviceInfo : deviceInfos) {
                                if (TextUtils.equals(deviceId, deviceInfo.getDeviceId())) {
                                    deviceTextView.setText(deviceInfo.getDeviceName());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Both conditions are required, for example type 2 with text "a" enables the button, while
     * type 0 or empty text disables it.
     */
    private void checkInputStatus() {
        if (feedbackTypeValue > 0 && !TextUtils.isEmpty(inputContent)) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        // flag records which action asked for permission (the album asks for none and comes here
        // directly), so this callback knows whether to open the photo picker or the camera.
        if (flag == GET_SYSTEM_PIC) {

        } else if (flag == TO_SYSTEM_PIC) {
            if (feedbackTakeImageDialog != null) {
                feedbackTakeImageDialog.dismiss();
            }
            // Launch the photo picker and let the user choose images or videos.
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                    .build());
        } else if (flag == TO_CAMERA_PIC) {
            if (feedbackTakeImageDialog != null) {
                feedbackTakeImageDialog.dismiss();
            }
            // The camera result is a compressed JPEG without cropping; on success its path joins
            // the shared list and the strip refreshes, and on error nothing changes.
            CameraPhotoIml.getInstance().takePhoto().jpg().compress(true).crop(false).apply(new CameraPhoto.CameraPhotoResultListener() {
                @Override
                public void cameraPhotoSuccess(File targetFile) {
                    imageSelectList.add(new FeedbackContentActivity.ImageBean(0, targetFile.getAbsolutePath(), true));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void cameraPhotoError() {

                }
            });
        }
    }

    private void showPushRateDialog() {
        // The dialog is built only once, but its remaining-slot limit is recomputed from the list
        // size at every open. For example, 3 minus 1 attached gives 2.
        if (feedbackTakeImageDialog == null) {
            feedbackTakeImageDialog = new FeedbackTakeImageFragment(imageBeanList);
        }
        feedbackTakeImageDialog.setMaxSelectLength(MAX_SELECT_SIZE - imageSelectList.size());
        feedbackTakeImageDialog.show(getSupportFragmentManager(), "pushRateDialog");
    }

    @Override
    public void toFeedbackTakeImageSure(List<FeedbackContentActivity.ImageBean> selectList) {
        if (feedbackTakeImageDialog != null) {
            feedbackTakeImageDialog.dismiss();
        }
        imageSelectList.addAll(selectList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void toAlbum() {
        // The system photo picker needs no runtime permission, so the album choice goes straight
        // to the granted path, which closes the dialog and opens the picker.
        flag = TO_SYSTEM_PIC;
        hasPermissionCanToDo();
    }

    @Override
    public void toTakePhoto() {
        // The camera permission is requested here, and flag tells the later hasPermissionCanToDo
        // call to open the camera; the dialog is closed once the request has been made.
        flag = TO_CAMERA_PIC;
        requestPermissionsIml(Manifest.permission.CAMERA, getString(R.string.camera_permi));

        if (feedbackTakeImageDialog != null) {
            feedbackTakeImageDialog.dismiss();
        }
    }

    /**
     * Draws imageSelectList directly and also keeps the counter text and the add view in step with
     * the list size.
     */
    class FeedbackContentAdapter extends RecyclerView.Adapter<FeedbackContentHolder> {
        private Context mContext;

        public FeedbackContentAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public FeedbackContentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the row does not take layout params from the
            // RecyclerView.
            View view = View.inflate(mContext, R.layout.item_feedback_img, null);
            FeedbackContentHolder holder = new FeedbackContentHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull FeedbackContentHolder holder, int i) {
            // Every bind refreshes the counter and visibility: 2 items show "2/3" with the add
            // view visible, and 3 items show "3/3" with it hidden.
            int size = getItemCount();
            chooseMediaSizeTextView.setText(size + "/" + MAX_SELECT_SIZE);
            chooseMediaView.setVisibility(size == MAX_SELECT_SIZE ? View.INVISIBLE : View.VISIBLE);

            holder.itemView.setTag(i);
            // The tag holds the position at bind time. The delete handler removes that index, and
            // notifyDataSetChanged rebinds every row so the remaining tags are renumbered.
            holder.imgDelete.setTag(i);

            Glide.with(mContext).load(imageSelectList.get(i).getPath()).into(holder.feedbackImg);
            holder.imgDelete.setOnClickListener(v -> {
                int tag = (int) v.getTag();
                imageSelectList.remove(tag);
                // After the last item is removed no row is bound, so the counter is reset here;
                // going from 1 to 0 leaves the add view visible, since a size of 1 had already
                // shown it.
                if (imageSelectList.size() == 0) {
                    chooseMediaSizeTextView.setText("0/" + MAX_SELECT_SIZE);
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return imageSelectList.size();
        }
    }

    /**
     * Holds the thumbnail and the delete button of one attachment row.
     */
    class FeedbackContentHolder extends RecyclerView.ViewHolder {
        private ImageView feedbackImg;
        private TextView imgDelete;

        public FeedbackContentHolder(@NonNull View itemView) {
            super(itemView);
            feedbackImg = itemView.findViewById(R.id.feedback_img);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }
}
