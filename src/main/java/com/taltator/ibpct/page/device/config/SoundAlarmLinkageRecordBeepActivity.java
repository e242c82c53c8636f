/*
 * Records a short microphone clip, keeps it in a Room table of recordings for the logged-in user,
 * plays it back and sends it to the device as its alarm sound. AudioRecordUtils delivers buffers
 * to onAudioRecord, which appends them to a .pcm file named after the take's start time and ends
 * the take once ten seconds have passed. stopRecord then inserts the take's row, and the paged
 * query observed in initView pushes the change into the adapter. The listen and upload buttons act
 * on the first row of that list. Upload runs as a WorkManager job; its returned key goes under
 * "defAudio" in a JSON body passed to deviceConfig.setting. The audioMicRecord field is shared by
 * the adapter, the row click handler and the recording code, and the record it holds is deleted
 * when the next take starts.
 */
package com.taltator.ibpct.page.device.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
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

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AudioMicRecord;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.tools.audio.AudioPlayUtils;
import com.taltator.ibpct.tools.audio.AudioRecordUtils;
import com.taltator.ibpct.worker.UploadAudioWork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class SoundAlarmLinkageRecordBeepActivity extends BaseDeviceConfigActivity {

    /**
     * Take length limit in milliseconds (10 * 1000 = 10 s). It is checked only when a buffer
     * arrives, so a take ends on the first buffer at or after ten seconds.
     */
    private static final long MAX_RECORD_TIME = 10 * 1000;
    private static final long MAX_RECORD_SIZE = 1024 * 70;

    private RecyclerView recordBeepRecyclerview;
    private AppCompatTextView recordBeepListenImageView, recordBeepRecordImageView, recordBeepUploadImageView;
    private TextView recordTimeTextView;
    private View recordTimeLayout;
    private TextView noRecordingTextView;

    private Adapter adapter;
    private AudioRecordUtils audioRecordUtils;
    /**
     * Created with the activity, so onDestroy can stop playback without a null check.
     */
    private AudioPlayUtils audioPlayUtils = new AudioPlayUtils();

    /**
     * startRecordTime is set just before the recorder starts and drives the time limit, the timer
     * text and the stored duration.
     */
    private long recordSize = 0;
    private long startRecordTime = 0;
    /**
     * Marks that the pending permission request came from the record button, so
     * hasPermissionCanToDo starts a take only for that request; it is cleared there so a later
     * grant does not start another take.
     */
    private boolean isRequestRecordAudioPermission = false;
    /**
     * Volatile because the flag is written by the UI and read in the buffer callback, which
     * stopWrite allows to run off the main thread.
     */
    private volatile boolean isRecording = false;
    /**
     * outputStreamBak is opened lazily by the first buffer of a take; stopWrite closes both
     * streams and sets them back to null.
     */
    private OutputStream outputStream = null, outputStreamBak = null;

    /**
     * The current record: the take being recorded, or, while idle, the row last bound or clicked.
     * startRecord deletes this record's file and row before the new take replaces it.
     */
    private AudioMicRecord audioMicRecord;
    private EditValueDialogFragment nameEditValueDialogFragment;
    /**
     * The edit dialog and its listener are built once and reused, so the listener reads the record
     * from this field, which is set on each edit click, rather than capturing the first row
     * tapped.
     */
    private AudioMicRecord editingAudioMicRecord;

    /**
     * Set by the upload button; only the upload LiveData observer reads and clears it, so a value
     * delivered with no upload pending is ignored.
     */
    private boolean isUploadAction = false;
    private WarningDialogFragment deleteWarningDialogFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, SoundAlarmLinkageRecordBeepActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String deviceConfigUrl() {
        return "/api/video/audio-alarm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_alarm_linkage_record_beep);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);

        getCustomTitleView().setTitleContent(R.string.record_a_beep);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);

        setSupportSpringScroll(false);
        initView();
        initViewModel();

        // Observed only after initViewModel has run. A non-empty value is wrapped as {"defAudio":
        // value} and sent through deviceConfig.setting with isWaitSettingBack set; an empty value,
        // or one arriving with no upload pending, only dismisses the loading indicator.
        deviceConfigViewModel.getUploadAudioLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissLoading();
                if (isUploadAction) {
                    isUploadAction = false;
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("defAudio", s);
                            showLoading();
                            isWaitSettingBack = true;
                            deviceConfig.setting(-2147483534, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        recordBeepRecyclerview = (RecyclerView) findViewById(R.id.record_beep_recyclerview);
        noRecordingTextView = (TextView) findViewById(R.id.no_recording);
        recordTimeTextView = (TextView) findViewById(R.id.record_time);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        recordBeepListenImageView = (AppCompatTextView) findViewById(R.id.record_beep_listen);
        recordBeepRecordImageView = (AppCompatTextView) findViewById(R.id.record_beep_record);
        recordBeepUploadImageView = (AppCompatTextView) findViewById(R.id.record_beep_upload);

        // Both stay disabled until the list observer finds at least one row.
        recordBeepListenImageView.setEnabled(false);
        recordBeepUploadImageView.setEnabled(false);

        // Keeps the listen button's activated state in step with playback, so its click handler
        // can use isActivated to choose between stopping and playing.
        audioPlayUtils.setListener(new AudioPlayUtils.PlayListener() {
            @Override
            public void onPlayStart() {
                recordBeepListenImageView.setActivated(true);
            }

            @Override
            public void onPlayEnd() {
                recordBeepListenImageView.setActivated(false);
            }

            @Override
            public void onPlayError() {
                recordBeepListenImageView.setActivated(false);
            }
        });

        recordBeepListenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isActivated()) {
                    //播放中
                    audioPlayUtils.stop();
                    view.setActivated(false);
                } else {
                    // Plays the first row's .pcm file, found from its time; on an empty list
                    // getItemPosition returns null and nothing happens.
                    AudioMicRecord audioMicRecord = adapter.getItemPosition(0);
                    if (audioMicRecord != null) {
                        view.setActivated(true);
                        audioPlayUtils.play(getPcmFile(audioMicRecord.getTime()).getAbsolutePath());
                    }
                }
            }
        });
        // Needs both a first row and a deviceConfig. isUploadAction is set before the work is
        // enqueued, and the loading indicator stays up until the upload or the setting finishes.
        recordBeepUploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioMicRecord audioMicRecord = adapter.getItemPosition(0);
                if (audioMicRecord != null && deviceConfig != null) {
                    File file = getPcmFile(audioMicRecord.getTime());
                    if (file != null) {
                        showLoading();
                        isUploadAction = true;
                        toUpload(file.getAbsolutePath());
                    }
                }
            }
        });
        // Activated means a take is running, so a click stops it; otherwise recording audio
        // permission is requested, and the take starts in hasPermissionCanToDo once it is granted.
        recordBeepRecordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isActivated()) {
                    //录音中
                    stopRecord();
                } else {
                    isRequestRecordAudioPermission = true;
                    requestPermissionsIml(Manifest.permission.RECORD_AUDIO, getString(R.string.voice_permi));
                }
            }
        });
        // Rows are inflated without a parent, so they carry no layout params and get these
        // defaults: full width instead of the stock WRAP_CONTENT.
        recordBeepRecyclerview.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        adapter = new Adapter(new DiffUtil.ItemCallback<AudioMicRecord>() {
            @Override
            public boolean areItemsTheSame(AudioMicRecord oldItem, AudioMicRecord newItem) {
                // Rows are the same item when their database ids match.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(AudioMicRecord oldItem, AudioMicRecord newItem) {
                // Contents match only when time, duration, name, path and device mask are all
                // equal; any difference rebinds the row.
                if (oldItem.getTime() != newItem.getTime()) {
                    return false;
                }
                if (oldItem.getDuration() != newItem.getDuration()) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.getName(), newItem.getName())) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.getPath(), newItem.getPath())) {
                    return false;
                }
                if (!TextUtils.equals(oldItem.getDeviceMask(), newItem.getDeviceMask())) {
                    return false;
                }
                return true;
            }
        });
        recordBeepRecyclerview.setAdapter(adapter);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Pages the current user's recordings 30 at a time. cachedIn ties the paged stream to the
        // activity lifecycle, and each database change yields new PagingData for the adapter.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(new PagingConfig(30), () -> appDatabase.audioMicRecordDao().query(Repository.getInstance().getCurrentLoginUserId()))), getLifecycle()).observe(this, new Observer<PagingData<AudioMicRecord>>() {
            @Override
            public void onChanged(PagingData<AudioMicRecord> audioMicRecordPagingData) {
                adapter.submitData(getLifecycle(), audioMicRecordPagingData);

                // submitData loads pages asynchronously, so the count is read 500 ms later instead
                // of right away. A count of zero shows the empty text and disables listen and
                // upload.
                recordBeepRecyclerview.postDelayed(() -> {
                    int i = adapter.getItemCount();
                    noRecordingTextView.setVisibility(i > 0 ? View.GONE : View.VISIBLE);
                    recordBeepListenImageView.setEnabled(i > 0);
                    recordBeepUploadImageView.setEnabled(i > 0);
                }, 500);
            }
        });
    }

    /**
     * Enqueues UploadAudioWork with the path under "file_path_k" and watches its WorkInfo until it
     * finishes, then reads "ret_key" from its output.
     */
    private void toUpload(String filePath) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadAudioWork.class).setInputData(new Data.Builder().putString("file_path_k", filePath).build()).build();
        WorkManager.getInstance(requireActivity()).enqueue(request);
        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Enqueued and running states are ignored; only a finished state is acted on.
                if (workInfo.getState().isFinished()) {
                    String retKey = workInfo.getOutputData().getString("ret_key");
                    // On failure retKey is treated as a message to show, if there is one.
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        dismissLoading();
                        //失败
                        if (!TextUtils.isEmpty(retKey)) {
                            showMessage(retKey);
                        }
                    } else {
                        if (!TextUtils.isEmpty(retKey)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("defAudio", retKey);
                                showLoading();
                                isWaitSettingBack = true;
                                deviceConfig.setting(-2147483534, jsonObject.toString());
                                // Returning here leaves the loading indicator up while the setting
                                // is pending. A success without a key, or a JSON error, falls
                                // through to dismiss it.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoading();
                    }
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
    }

    @Override
    public void showContent() {
    }

    /**
     * Reports success and closes the screen.
     */
    @Override
    public void refresh() {
        super.refresh();
        showMessage(R.string.set_success);
        finish();
    }

    @Override
    public void hasPermissionCanToDo() {
        super.hasPermissionCanToDo();
        if (isRequestRecordAudioPermission) {
            isRequestRecordAudioPermission = false;
            dismissLoading();
            // Checked again because this callback is shared with any other permission the base
            // class grants.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                //可以录音了
                startRecord();
            }
        }
    }

    /**
     * Runs for each buffer the recorder delivers and writes it to the current take's .pcm file.
     */
    private AudioRecordUtils.OnAudioRecordListener audioRecordListener = new AudioRecordUtils.OnAudioRecordListener() {
        @Override
        public void onAudioRecord(byte[] buffer) {
            // Buffers are kept only while a take is active and has a record; any other buffer
            // falls through to stopWrite, so buffers arriving after stopRecord close the file.
            if (isRecording && audioMicRecord != null) {
                try {
                    // Opened on the first buffer of a take, at the .pcm path derived from the
                    // record's time; flushed after each buffer so the file on disk holds
                    // everything written so far.
                    if (outputStreamBak == null) {
                        outputStreamBak = new FileOutputStream(getPcmFile(audioMicRecord.getTime()));
                    }
                    outputStreamBak.write(buffer);
                    outputStreamBak.flush();
                } catch (Exception e) {
                    stopWrite();
                    stopRecord();
                    return;
                }
                //最多录音10秒钟，超过时间自动结束录音
                if (System.currentTimeMillis() - startRecordTime >= MAX_RECORD_TIME) {
                    KLog.d("debug onAudioRecord recordSize return isRecording = %s", isRecording);
                    stopWrite();
                    stopRecord();
                }
                return;
            } else {
                KLog.d("debug onAudioRecord top return isRecording = %s", isRecording);
            }
            // Reached only when no take is active.
            stopWrite();
        }
    };

    /**
     * Closing a file is disk work, so on the main thread it is moved to a new thread; on any other
     * thread the streams are closed inline. IOExceptions while closing are ignored, and each field
     * is set to null so the next take opens a new stream.
     */
    public void stopWrite() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                        }
                        outputStream = null;
                    }
                    if (outputStreamBak != null) {
                        try {
                            outputStreamBak.flush();
                            outputStreamBak.close();
                        } catch (IOException e) {
                        }
                        outputStreamBak = null;
                    }
                }
            }).start();
        } else {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
                outputStream = null;
            }
            if (outputStreamBak != null) {
                try {
                    outputStreamBak.flush();
                    outputStreamBak.close();
                } catch (IOException e) {
                }
                outputStreamBak = null;
            }
        }
    }

    /**
     * The flag is set first so buffers from the recorder are written as soon as it starts.
     */
    private void startRecord() {
        isRecording = true;
        // One recorder is created on first use and reused for every later take.
        if (audioRecordUtils == null) {
            audioRecordUtils = new AudioRecordUtils();
            audioRecordUtils.setListener(audioRecordListener);
        }
        this.recordSize = 0;
        final long time = System.currentTimeMillis();

        //创建文件
        File g711uFile = getG711uFile(time);
        // Creates an empty .g711u file whose path is stored in the record; a failure here is only
        // logged.
        try {
            g711uFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The previous current record is removed, file first and then its row, on a background
        // thread, because Room calls are not made on the UI thread here.
        if (audioMicRecord != null) {
            long fileId = audioMicRecord.getId();
            String fileName = audioMicRecord.getPath();
            new Thread(() -> {
                try {
                    File file = new File(fileName);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().delete(fileId);
            }).start();
        }
        // The new record is not yet in the database; stopRecord inserts it once its duration is
        // known. Its name is the record_file string followed by "1".
        audioMicRecord = new AudioMicRecord();
        audioMicRecord.setTime(time);
        audioMicRecord.setDeviceMask("");
        audioMicRecord.setPath(g711uFile.getAbsolutePath());
        audioMicRecord.setName(getString(R.string.record_file) + "1");

        //开始
        this.startRecordTime = System.currentTimeMillis();
        audioRecordUtils.start();
        recordBeepRecordImageView.setActivated(true);
        recordBeepRecordImageView.setText(R.string.ptz_stop_run);
        // The first timer tick comes one second after the start.
        recordBeepRecyclerview.postDelayed(timer, 1000);
    }

    /**
     * Names come from the millisecond timestamp, so time 12345 gives "12345.g711u" in the record
     * directory.
     */
    private File getG711uFile(long time) {
        String path = FileManager.getRecordFileDir();
        String fileName = "" + time + ".g711u";
        return new File(path, fileName);
    }
    /**
     * Same naming with ".pcm": time 12345 gives "12345.pcm". Playback and the buffer writer use
     * this path.
     */
    private File getPcmFile(long time) {
        String path = FileManager.getRecordFileDir();
        String fileName = "" + time + ".pcm";
        return new File(path, fileName);
    }

    /**
     * May be called from the buffer callback, so view updates go through runOnUiThread. Clearing
     * the flag first stops further buffers being written, and removing the timer stops the
     * elapsed-time display.
     */
    private void stopRecord() {
        isRecording = false;
        recordBeepRecyclerview.removeCallbacks(timer);
        if (audioRecordUtils != null) {
            audioRecordUtils.stop();
            if (audioMicRecord != null) {
                // Duration is the time since start, e.g. a take stopped by the limit might store
                // about 10020 ms.
                long time = System.currentTimeMillis();
                audioMicRecord.setDuration(time - startRecordTime);
                audioMicRecord.setUserId(Repository.getInstance().getCurrentLoginUserId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTimeTextView.setText("00:00:00");
                        recordBeepRecordImageView.setActivated(false);
                        recordBeepRecordImageView.setText(R.string.alarm_audio_start_record);
                    }
                });
                // The insert runs on a background thread; the new row reaches the list through the
                // paged query.
                new Thread(() -> {
                    AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().insert(audioMicRecord);
                }).start();
            }
        }
    }

    /**
     * Ticks once a second while a take runs, showing elapsed time; once the flag is cleared it
     * resets the text and stops rescheduling itself.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                //录音已结束
                recordTimeTextView.setText("00:00:00");
                return;
            }
            KLog.d("debug record audio timer isRecording = %s", audioRecordUtils.isRecording());
            // If the recorder reports it is not recording, the display shows zero time but the
            // timer keeps ticking.
            if (audioRecordUtils.isRecording()) {
                long time = System.currentTimeMillis() - startRecordTime;
                recordTimeTextView.setText(formatTime(time));
            } else {
                recordTimeTextView.setText("00:00:00");
            }
            recordBeepRecyclerview.postDelayed(timer, 1000);
        }
    };

    /**
     * Reads the whole file into a buffer sized by available() and returns it as Base64 without
     * line breaks. A null file gives an empty string; a read error leaves the result null.
     */
    private String file2Base64(File file) {
        FileInputStream in = null;
        String base64Text = null;
        try {
            if (file == null) {
                return "";
            }
            in = new FileInputStream(file);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            base64Text = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Text;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits. For
     * example, 3723000 ms gives 1 h, 2 min and 3 s, which becomes "01:02:03"; leftover
     * milliseconds are dropped.
     */
    private String formatTime(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);

        StringBuilder sb = new StringBuilder();
        if (hours < 10) {
            sb.append(0);
        }
        sb.append(hours).append(":");
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes).append(":");
        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // A running take is stopped and its file closed before the activity is torn down; playback
        // is stopped as well.
        if (isRecording) {
            stopRecord();
            stopWrite();
        }
        super.onDestroy();
        audioPlayUtils.stop();
    }

    @Override
    public boolean isFirstShouldRefresh() {
        return false;
    }

    /**
     * Paged adapter over the user's recordings. Binding a row can also change the activity's
     * current record.
     */
    class Adapter extends PagingDataAdapter<AudioMicRecord, ViewHolder> {

        public Adapter(@NonNull DiffUtil.ItemCallback<AudioMicRecord> diffCallback) {
            super(diffCallback);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(SoundAlarmLinkageRecordBeepActivity.this, R.layout.item_record_beep, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // With the default paging setup getItem can return null for a placeholder that is not
            // yet loaded; bind accepts null.
            AudioMicRecord audioMicRecord = getItem(position);
            // Binding also updates the activity's current record while no take is running, so the
            // most recently bound row becomes the one that the next recording replaces.
            if (!isRecording) {
                SoundAlarmLinkageRecordBeepActivity.this.audioMicRecord = audioMicRecord;
            }
            holder.bind(audioMicRecord);
        }

        /**
         * Returns null for any index outside the loaded count, e.g. index 0 on an empty list; the
         * listen and upload handlers rely on this.
         */
        public AudioMicRecord getItemPosition(int i) {
            if (i >= 0 && i < getItemCount()) {
                return getItem(i);
            }
            return null;
        }
    }
    /**
     * Listeners are set once per holder and read their record from view tags set in bind, so a
     * recycled holder acts on the row it now shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View editView, deleteView;
        private TextView durationTextView, nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            editView = itemView.findViewById(R.id.edit);
            durationTextView = (TextView)itemView.findViewById(R.id.time);
            nameTextView = (TextView)itemView.findViewById(R.id.name);
            deleteView = itemView.findViewById(R.id.delete);

            // Tapping a row makes it the current record, the one the next take deletes and
            // replaces.
            itemView.setOnClickListener(view -> {
                if (view.getTag() instanceof AudioMicRecord) {
                    AudioMicRecord tag = (AudioMicRecord) view.getTag();
                    audioMicRecord = tag;
                    //选中
                }
            });

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() instanceof AudioMicRecord) {
                        AudioMicRecord tag = (AudioMicRecord) view.getTag();
                        // The dialog is built once, with a 32-character limit, and reused for
                        // every edit.
                        if (nameEditValueDialogFragment == null) {
                            nameEditValueDialogFragment = new EditValueDialogFragment();
                            nameEditValueDialogFragment.setMaxInputLength(32);
                            nameEditValueDialogFragment.setEditTextHint("");
                            nameEditValueDialogFragment.setTitle(getString(R.string.set_record_name));
                            nameEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                @Override
                                public boolean onEditValue(String str) {
                                    if (!TextUtils.isEmpty(str)) {
                                        //修改名称
                                        AudioMicRecord edited = editingAudioMicRecord;
                                        edited.setName(str);
                                        // The row holds this same object, so the list's diff sees
                                        // no change; the rows are bound again to show the name.
                                        adapter.notifyDataSetChanged();
                                        // The database update runs off the UI thread with the same
                                        // object that was edited in memory.
                                        new Thread(() -> {
                                            AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().update(edited);
                                        }).start();
                                    }
                                    return true;
                                }
                            });
                        }
                        editingAudioMicRecord = tag;
                        nameEditValueDialogFragment.setDefaultEditName(tag.getName());
                        nameEditValueDialogFragment.show(getSupportFragmentManager(), "set_record_name");
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() instanceof AudioMicRecord) {
                        AudioMicRecord tag = (AudioMicRecord) view.getTag();
                        // Built once and reused; each click stores the tapped record with
                        // setCacheData, and the confirm handler reads it back, so the dialog
                        // deletes the row tapped last.
                        if (deleteWarningDialogFragment == null) {
                            deleteWarningDialogFragment = new WarningDialogFragment("", getString(R.string.delete_tips));
                            deleteWarningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                                @Override
                                public void onWarningDialogSure() {
                                    deleteWarningDialogFragment.dismiss();
                                    new Thread(() -> {
                                        // Deletes the file at the record's path and then its row
                                        // on a background thread; the paged query then drops the
                                        // row from the list.
                                        AudioMicRecord cacheData = (AudioMicRecord) deleteWarningDialogFragment.getCacheData();
                                        try {
                                            String path = cacheData.getPath();
                                            File file = new File(path);
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        AppDatabaseIml.getInstance().getAppDatabase().audioMicRecordDao().delete(cacheData);
                                    }).start();
                                }
                            });
                        }
                        deleteWarningDialogFragment.setCacheData(tag);
                        deleteWarningDialogFragment.show(getSupportFragmentManager(), "delete_tips");
                    }
                }
            });
        }

        /**
         * Tags are set even for a null record, so a recycled view does not keep its old row; a
         * null record leaves the texts unchanged.
         */
        public void bind(AudioMicRecord audioMicRecord) {
            itemView.setTag(audioMicRecord);
            editView.setTag(audioMicRecord);
            deleteView.setTag(audioMicRecord);
            if (audioMicRecord == null) {
                return;
            }
            durationTextView.setText(formatTime(audioMicRecord.getDuration()));
            nameTextView.setText(audioMicRecord.getName());
        }
    }
}
