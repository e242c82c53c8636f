/*
 * Shows a bottom sheet with three options: the album and camera options call the host's listener,
 * and cancel only dismisses. The listener is taken from the host context when the fragment
 * attaches, and it stays null if the host does not implement the interface.
 */
package com.taltator.ibpct.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * 更改用户头像，弹出的进入相册、进入照相机、取消的选项界面
 */
public class ChangeUserIconOptionsDialogFragment extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container without attaching, so the root's layout params are kept.
        View rootView = inflater.inflate(R.layout.change_headicon_pop, container,false);
        rootView.findViewById(R.id.to_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither option dismisses the sheet; closing it after a choice is up to the host.
                if(listener != null){
                    listener.toAlbum();
                }
            }
        });
        rootView.findViewById(R.id.to_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.toTakePhoto();
                }
            }
        });
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, wrapped to its content height, and pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public int getTheme() {
        return R.style.OptionsDialog;
    }

    public interface ChangeUserIconOptionsListener{
        void toAlbum();
        void toTakePhoto();
    }

    private ChangeUserIconOptionsListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try{
            // When the cast fails the exception is swallowed and listener stays null, so option
            // taps do nothing.
            this.listener = (ChangeUserIconOptionsListener) context;
        }catch (Exception e){
        }
    }
}
