/*
 * Shows the current user from the UserInfo table and lets the user change the icon, nick name and
 * password through dialogs. Each change calls showLoading and goes to UserViewModel, whose single
 * result LiveData dismisses the loading and shows success or the failure message. The shown values
 * come from a Room LiveData, so they update by themselves when UserViewModel writes the refreshed
 * user info. The icon comes either from the system photo picker, copied into the cache directory
 * first, or from CameraPhotoIml; both paths end in uploadIcon.
 */
package com.taltator.ibpct.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.ChangeUserIconOptionsDialogFragment;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.TwoEditValueDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.FileHelper;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.photo.CameraPhoto;
import com.taltator.ibpct.tools.photo.CameraPhotoIml;

import java.io.File;

/**
 * The logged-in user's account: icon (from the album or the camera), nick name and password.
 */
public class UserActivity extends BaseActivity implements ChangeUserIconOptionsDialogFragment.ChangeUserIconOptionsListener {
    /**
     * The upper limit handed to the nick name dialog's input.
     */
    private static final int NICK_NAME_MAX_LENGTH = 64;
    private UserViewModel userViewModel;
    /**
     * Kept so that toAlbum and toTakePhoto can dismiss the dialog that called them.
     */
    private ChangeUserIconOptionsDialogFragment iconOptionsDialog;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        getCustomTitleView().setTitleContent(R.string.user_center);
        ImageView iconImageView = findViewById(R.id.circle_user_img);
        TextView nickNameTextView = findViewById(R.id.user_nick_name_value);
        TextView accountTextView = findViewById(R.id.user_account_value);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // One observer serves the icon, nick name and password changes, since all three post to
        // the same result.
        userViewModel.getResult().observe(this, result -> {
            dismissLoading();
            if (result.getCode() == 0) {
                showMessage(R.string.set_success);
            } else {
                showMessage(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operateFaile) : result.getMsg());
            }
        });
        // Observed rather than read once, so a refreshed user row inserted after a change shows
        // here without reloading the page.
        AppDatabaseIml.getInstance().getAppDatabase().userDao().loadUserById(Repository.getInstance().getCurrentLoginUserId())
                .observe(this, userInfo -> {
                    // Null while no row exists for the current user id.
                    if (userInfo == null) {
                        return;
                    }
                    Glide.with(this).load(userInfo.getUserImgUrl()).error(R.mipmap.command_user_default).into(iconImageView);
                    nickNameTextView.setText(userInfo.getNickName());
                    // Shows the mail address, or the nick name when there is none.
                    accountTextView.setText(TextUtils.isEmpty(userInfo.getEmailAddr()) ? userInfo.getNickName() : userInfo.getEmailAddr());
                });
        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started.
        pickImage = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // A null uri means the user left the picker without choosing an image.
            if (uri == null) {
                return;
            }
            try {
                // The upload takes a File, so the picked image is first copied to a file in the
                // cache directory. If the copy fails, the generic failure is shown and nothing is
                // uploaded.
                uploadIcon(FileHelper.writeUriToFile(this, uri, FileManager.getCacheFileDir()));
            } catch (Exception e) {
                showMessage(R.string.operateFaile);
            }
        });
        // After re-creation, a dialog that is still showing calls toAlbum or toTakePhoto on this
        // new activity. The field is pointed back at that dialog by its tag, because otherwise
        // those methods would dismiss through a null field.
        iconOptionsDialog = (ChangeUserIconOptionsDialogFragment) getSupportFragmentManager().findFragmentByTag("change_user_icon");
        iconImageView.setOnClickListener(v -> {
            // Creates a fresh dialog on each tap and replaces the field with it.
            iconOptionsDialog = new ChangeUserIconOptionsDialogFragment();
            iconOptionsDialog.show(getSupportFragmentManager(), "change_user_icon");
        });
        nickNameTextView.setOnClickListener(v -> {
            EditValueDialogFragment dialog = new EditValueDialogFragment();
            dialog.setTitle(getString(R.string.user_nick_name));
            dialog.setDefaultEditName(nickNameTextView.getText().toString());
            dialog.setMaxInputLength(NICK_NAME_MAX_LENGTH);
            dialog.setListener(value -> {
                // A name made only of spaces counts as empty, and the trimmed name is what is
                // sent. The returned boolean goes back to the dialog: false after a refusal, true
                // once the change is sent.
                if (TextUtils.isEmpty(value.trim())) {
                    showMessage(R.string.bvs_nick_name_not_empty);
                    return false;
                }
                showLoading();
                userViewModel.setNickName(value.trim());
                return true;
            });
            dialog.show(getSupportFragmentManager(), "nick_name");
        });
        findViewById(R.id.user_change_password).setOnClickListener(v -> {
            TwoEditValueDialogFragment dialog = new TwoEditValueDialogFragment();
            dialog.setTitle(getString(R.string.change_password));
            dialog.setEditTextHint(getString(R.string.bvs_old_password_not_empty));
            dialog.setEditTwoTextHint(getString(R.string.bvs_new_password_not_empty));
            dialog.setListener(new TwoEditValueDialogFragment.EditValueListener() {
                @Override
                public boolean onEditValue(String oldPassword, String newPassword) {
                    // Only emptiness is checked here; no length or form check is made.
                    if (TextUtils.isEmpty(oldPassword)) {
                        showMessage(R.string.bvs_old_password_not_empty);
                        return false;
                    }
                    if (TextUtils.isEmpty(newPassword)) {
                        showMessage(R.string.bvs_new_password_not_empty);
                        return false;
                    }
                    showLoading();
                    userViewModel.changePassword(oldPassword, newPassword);
                    return true;
                }

                @Override
                public void cancel(String requestData) {
                }
            });
            dialog.show(getSupportFragmentManager(), "change_password");
        });
    }

    @Override
    public void toAlbum() {
        // Dismisses the options dialog first, then launches the system picker limited to images;
        // its result arrives in pickImage's callback.
        iconOptionsDialog.dismiss();
        pickImage.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    @Override
    public void toTakePhoto() {
        iconOptionsDialog.dismiss();
        // The photo is taken as a compressed JPEG, and its file is uploaded directly without a
        // copy.
        CameraPhotoIml.getInstance().takePhoto().jpg().compress(true).apply(new CameraPhoto.CameraPhotoResultListener() {
            @Override
            public void cameraPhotoSuccess(File targetFile) {
                uploadIcon(targetFile);
            }

            @Override
            public void cameraPhotoError() {
                showMessage(R.string.operateFaile);
            }
        });
    }

    private void uploadIcon(File file) {
        showLoading();
        userViewModel.setIcon(file);
    }
}
