/*
 * Builds the screen for replying to an existing feedback entry with text and up to three images or
 * videos. A caller starts it through LAUNCHER with the feedback number and gets back 200 on
 * success or -1 otherwise. Media arrive from the system picker (copied into the cache directory on
 * a background thread), from the camera, or from the take-image dialog's own selection, and all of
 * them go into imageSelectList, which the adapter reads directly. On submit, one upload job per
 * media file is queued ahead of a reply job in WorkManager. The screen watches the reply job and
 * closes with a result once it succeeds.
 */
package com.taltator.ibpct.page.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.home.setting.FeedbackContentActivity;
import com.taltator.ibpct.tools.FileHelper;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.photo.CameraPhoto;
import com.taltator.ibpct.tools.photo.CameraPhotoIml;
import com.taltator.ibpct.worker.FeedbackReplyWorker;
import com.taltator.ibpct.worker.UploadFeedbackMediaWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReplyFeedbackActivity extends BaseActivity implements FeedbackTakeImageFragment.FeedbackTakeImageListener {

    /**
     * Intent extra keys: the first carries the feedback number in, the second carries the result
     * code out.
     */
    private static final String CURRENT_FEEDBACK_NO_KEY = "cfbk";
    private static final String CURRENT_FEEDBACK_RET_KEY = "ret_rp";
    /**
     * Only TO_SYSTEM_PIC and TO_CAMERA_PIC are matched in hasPermissionCanToDo; GET_SYSTEM_PIC is
     * not read there.
     */
    private static final int GET_SYSTEM_PIC = 1;
    private static final int TO_SYSTEM_PIC = 2;
    private static final int TO_CAMERA_PIC = 3;
    private static final int MAX_SELECT_SIZE = 3;
    private List<FeedbackContentActivity.ImageBean> imageBeanList; //图片列表
    private FeedbackContentAdapter adapter;
    private final List<FeedbackContentActivity.ImageBean> imageSelectList = new ArrayList<>(); //所选图片列表

    private FeedbackTakeImageFragment feedbackTakeImageDialog;
    private String fbNo;
    /**
     * Turns a feedback number into the launch intent and the returned intent into an int.
     * parseResult ignores resultCode. A close without setResult returns a null intent and parses
     * to -1, and a successful submit parses to 200.
     */
    public static ActivityResultContract<String, Integer> LAUNCHER = new ActivityResultContract<String, Integer>() {
        @Override
        public Intent createIntent(@NonNull Context context, String input) {
            Intent intent = new Intent(context, ReplyFeedbackActivity.class);
            intent.putExtra(CURRENT_FEEDBACK_NO_KEY, input);
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            if (intent != null && intent.hasExtra(CURRENT_FEEDBACK_RET_KEY)) {
                return intent.getIntExtra(CURRENT_FEEDBACK_RET_KEY, -1);
            }
            return -1;
        }
    };
    //内容输入框
    private EditText inputEditText;
    //输入长度
    private TextView inputLengthTextView;
    private RecyclerView recyclerView;
    //选择视频或者图片
    private View chooseMediaView;
    //图片视频数量
    private TextView chooseMediaSizeTextView;
    //提交按钮
    private View submitView;
    private String inputContent;

    /**
     * Selects which branch hasPermissionCanToDo runs. It starts at 0, which matches no case, so it
     * must be set before that method is called.
     */
    private int flag = 0;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.homeUserBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_feedback);
        getCustomTitleView().setTitleContent(R.string.feedback_select_problem_title);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        // A colour of 0 is fully transparent ARGB, so the status bar and title show the root
        // background set just above.
        getBaseStatusView().setBackgroundColor(0);
        getCustomTitleView().getRootView().setBackgroundColor(0);

        // The picker contract must be registered during onCreate, before the activity is started,
        // so it is created here and only launched later from hasPermissionCanToDo.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                KLog.d("PhotoPicker", "Selected URI: " + uri);
                if (FileHelper.isVideo(this, uri)) {
                    long duration = FileHelper.getVideoDuration(this, uri);
                    // The limit is 60 * 1000 = 60000 ms, one minute. A 75-second clip (75000 ms)
                    // is rejected with a tip and never copied.
                    if (duration > 60 * 1000L) {
                        showMessage(R.string.feedback_problem_video_tips);
                        return;
                    }
                }
                showLoading();
                // Copying the picked content into a file may take a while, so it runs off the main
                // thread. Only the adapter refresh is posted back to the UI thread.
                new Thread(() -> {
                    try {
                        // The stored path points at this cache copy rather than the content URI,
                        // so later upload jobs read a plain file. If the copy throws, nothing is
                        // added and the loading view is still dismissed.
                        File file = FileHelper.writeUriToFile(requireContext(), uri, FileManager.getCacheFileDir());
                        imageSelectList.add(new FeedbackContentActivity.ImageBean(0, file.getAbsolutePath(), true));
                        runOnUiThread(() -> {
                            adapter.notifyDataSetChanged();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dismissLoading();
                }).start();
            } else {
                KLog.d("PhotoPicker", "No media selected");
            }
        });

        fbNo = getIntent().getStringExtra(CURRENT_FEEDBACK_NO_KEY);
        inputEditText = findViewById(R.id.input_content_view);
        inputLengthTextView = findViewById(R.id.input_length_value);
        recyclerView = findViewById(R.id.media_recyclerview);
        chooseMediaView = findViewById(R.id.choose_media);
        chooseMediaSizeTextView = findViewById(R.id.choose_media_size);
        submitView = findViewById(R.id.to_feedback);

        adapter = new FeedbackContentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length including spaces, for example "12/500" after
                // twelve characters.
                inputLengthTextView.setText(s.length() + "/500");
                inputContent = s.toString();
                // The enabled state follows the untrimmed text, so whitespace-only input still
                // enables the button. The submit handler catches that case after trimming.
                checkInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        chooseMediaView.setOnClickListener(view -> {
            // Once three items are chosen the dialog is not opened at all. The adapter also hides
            // this view at that count.
            if (imageSelectList.size() >= MAX_SELECT_SIZE) return;
            showPushRateDialog();
        });

        submitView.setOnClickListener(view -> {
            // This trimmed local shadows the inputContent field, so the text sent is the trimmed
            // form.
            final String inputContent = inputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(inputContent)) {
                showMessage(R.string.content_null);
                inputEditText.requestFocus();
                return;
            }
            // One upload request is built per selected item, each given the file path under
            // "file_path_k". For example, two selected files give two upload requests.
            final List<OneTimeWorkRequest> mediaWorks = new ArrayList<>();
            for (FeedbackContentActivity.ImageBean bean : imageSelectList) {
                OneTimeWorkRequest mediaWork = new OneTimeWorkRequest.Builder(UploadFeedbackMediaWorker.class)
                        .setInputData(new Data.Builder()
                                .putString("file_path_k", bean.getPath()).build()).build();
                mediaWorks.add(mediaWork);
            }
            showLoading();
            Data.Builder inputData = new Data.Builder();
            inputData.putString("fedb_msg_k", inputContent).putString("feedback_no_k", fbNo);
            OneTimeWorkRequest fbReplyMsg = new OneTimeWorkRequest.Builder(FeedbackReplyWorker.class)
                    .setInputData(inputData.build()).build();
            // With media, the upload jobs form the first step and the reply job runs only after
            // all of them succeed. A failed upload makes WorkManager fail the reply as well.
            // Without media the reply job is queued alone.
            if (mediaWorks.size() > 0) {
                WorkManager.getInstance(requireActivity())
                        .beginWith(mediaWorks)
                        .then(fbReplyMsg)
                        .enqueue();
            } else {
                WorkManager.getInstance(requireActivity())
                        .enqueue(fbReplyMsg);
            }
            // Only the reply job is observed, because it finishes last in either chain. The
            // observer is bound to this activity's lifecycle.
            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(fbReplyMsg.getId()).observe(this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    // FAILED and CANCELLED also count as finished, so the loading view is
                    // dismissed on every outcome. Only SUCCEEDED sets the result and closes the
                    // screen.
                    if (workInfo.getState().isFinished()) {
                        dismissLoading();
                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                            // A failed job may carry a message under "ret_key", which is shown
                            // only when non-empty.
                            String retKey = workInfo.getOutputData().getString("ret_key");
                            if (!TextUtils.isEmpty(retKey)) {
                                showMessage(retKey);
                            }
                        } else {
                            showMessage(R.string.post_data_complete);
                            Intent intent = new Intent();
                            // This 200 is the value LAUNCHER.parseResult hands back to the caller.
                            intent.putExtra(CURRENT_FEEDBACK_RET_KEY, 200);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        });
    }

    /**
     * Keeps the submit button enabled only while the latest text is non-empty. An empty or null
     * field disables it.
     */
    private void checkInputStatus() {
        if (!TextUtils.isEmpty(inputContent)) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        switch (flag) {

            case TO_SYSTEM_PIC: {
                if (feedbackTakeImageDialog != null) {
                    // The dialog is closed first so the picker or camera opens over the activity
                    // rather than over it.
                    feedbackTakeImageDialog.dismiss();
                }
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                        .build());
                break;
            }
            case TO_CAMERA_PIC: {
                if (feedbackTakeImageDialog != null) {
                    feedbackTakeImageDialog.dismiss();
                }
                CameraPhotoIml.getInstance().takePhoto()
                        .jpg().compress(true)
                        .crop(false)
                        .apply(new CameraPhoto.CameraPhotoResultListener() {
                            @Override
                            public void cameraPhotoSuccess(File targetFile) {
                                // Photos from the camera are added here on the callback without
                                // the video-length check used by the picker path.
                                imageSelectList.add(new FeedbackContentActivity.ImageBean(0, targetFile.getAbsolutePath(), true));
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cameraPhotoError() {

                            }
                        });
                break;
            }
        }
    }

    private void showPushRateDialog() {
        // The dialog is created once and reused; its selection limit is the room left at every
        // opening.
        if (feedbackTakeImageDialog == null) {
            feedbackTakeImageDialog = new FeedbackTakeImageFragment(imageBeanList);
        }
        // The dialog's limit is the room left, for example 3 - 1 = 2 when one item is already
        // chosen.
        feedbackTakeImageDialog.setMaxSelectLength(MAX_SELECT_SIZE - imageSelectList.size());
        feedbackTakeImageDialog.show(getSupportFragmentManager(), "pushRateDialog");
    }

    @Override
    public void toFeedbackTakeImageSure(List<FeedbackContentActivity.ImageBean> mSelectList) {
        if (feedbackTakeImageDialog != null) {
            feedbackTakeImageDialog.dismiss();
        }
        // The dialog's choices are appended after items already chosen, keeping earlier picks
        // first.
        imageSelectList.addAll(mSelectList);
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
        // The flag is set before the permission request so that the camera branch is the one
        // chosen when hasPermissionCanToDo runs.
        flag = TO_CAMERA_PIC;
        requestPermissionsIml(Manifest.permission.CAMERA, getString(R.string.camera_permi));

        if (feedbackTakeImageDialog != null) {
            feedbackTakeImageDialog.dismiss();
        }
    }

    /**
     * 选择图片视频列表
     */
    class FeedbackContentAdapter extends RecyclerView.Adapter<FeedbackContentHolder> {
        private Context mContext;

        public FeedbackContentAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public FeedbackContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_feedback_img, null);
            return new FeedbackContentHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeedbackContentHolder holder, int position) {
            // The shared counter and add button are refreshed on each bind. With three items the
            // counter reads "3/3" and the add view becomes invisible but keeps its space.
            int itemCount = getItemCount();
            chooseMediaSizeTextView.setText(itemCount + "/3");
            chooseMediaView.setVisibility(itemCount == MAX_SELECT_SIZE ? View.INVISIBLE : View.VISIBLE);
            // The position is stored as a tag so the delete listener removes the item shown at the
            // time of the last bind.
            holder.itemView.setTag(position);
            holder.imgDelete.setTag(position);
            Glide.with(mContext).load(imageSelectList.get(position).getPath()).into(holder.feedbackImg);
            holder.imgDelete.setOnClickListener(view -> {
                int pos = (Integer) view.getTag();
                // The remove call takes an int index, not an object. Rebinding all items
                // afterwards resets every tag, so deleting index 0 of three leaves two items
                // tagged 0 and 1.
                imageSelectList.remove(pos);
                // An empty list triggers no binds, so the counter would keep its old text. It is
                // reset to "0/3" here instead.
                if (imageSelectList.size() == 0) {
                    chooseMediaSizeTextView.setText("0/3");
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // The adapter has no copy of its own, so any change to imageSelectList needs a notify
            // call to show.
            return imageSelectList.size();
        }
    }

    /**
     * Holds the thumbnail view and the delete control for one selected item.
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
