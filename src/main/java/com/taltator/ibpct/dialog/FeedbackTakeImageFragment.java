/*
 * Offers three ways to add pictures and leaves the work to the host. Listed images are toggled in
 * and out of a local selection up to maxSelectLength, sure hands on a copy of that selection, and
 * album and camera only call the listener. None of these buttons closes the dialog; only cancel
 * does. The listener comes from the host context in onAttach, so under a host that does not
 * implement it the buttons do nothing.
 */
package com.taltator.ibpct.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.page.home.setting.FeedbackContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds pictures to a feedback: from the given images (up to the maximum, confirmed with sure),
 * from the album, or from the camera. The host must implement FeedbackTakeImageListener.
 */
public class FeedbackTakeImageFragment extends BaseDialogFragment {
    private List<FeedbackContentActivity.ImageBean> imageList;
    /**
     * Default 1, so without setMaxSelectLength only one image can be chosen at a time.
     */
    private int maxSelectLength = 1;
    private FeedbackTakeImageListener listener;

    public interface FeedbackTakeImageListener {
        void toFeedbackTakeImageSure(List<FeedbackContentActivity.ImageBean> selectList);

        void toAlbum();

        void toTakePhoto();
    }

    /**
     * For the fragment manager when it recreates the dialog.
     */
    public FeedbackTakeImageFragment() {
    }

    /**
     * @param imageList images offered for choosing; null or empty offers only album and camera
     */
    public FeedbackTakeImageFragment(List<FeedbackContentActivity.ImageBean> imageList) {
        // The list is kept as given and read when the view is built. After the fragment manager
        // recreates the dialog through the empty constructor it is null, so only album and camera
        // show.
        this.imageList = imageList;
    }

    public void setMaxSelectLength(int maxSelectLength) {
        this.maxSelectLength = maxSelectLength;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FeedbackTakeImageListener) {
            listener = (FeedbackTakeImageListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_take_image, container, false);
        // The selection lives only in this build of the view; a recreated view starts with nothing
        // chosen.
        List<FeedbackContentActivity.ImageBean> selectList = new ArrayList<>();
        LinearLayout imagesView = view.findViewById(R.id.dialog_images);
        View sureView = view.findViewById(R.id.dialog_sure);
        // The image row and the sure button are hidden when there is nothing to choose.
        boolean hasImages = imageList != null && !imageList.isEmpty();
        ((View) imagesView.getParent()).setVisibility(hasImages ? View.VISIBLE : View.GONE);
        sureView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            // 72 dp in pixels; at density 3 each tile is 216 px square.
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            for (FeedbackContentActivity.ImageBean bean : imageList) {
                ImageView imageView = new ImageView(requireContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Half alpha marks an image as not chosen, full alpha as chosen.
                imageView.setAlpha(0.5f);
                imagesView.addView(imageView, new LinearLayout.LayoutParams(size, size));
                Glide.with(this).load(bean.getPath()).into(imageView);
                imageView.setOnClickListener(v -> {
                    // Tapping a chosen image removes it. An unchosen one is added only while below
                    // the limit, so with the default of 1 a second image is ignored until the
                    // first is tapped off.
                    if (selectList.remove(bean)) {
                        v.setAlpha(0.5f);
                    } else if (selectList.size() < maxSelectLength) {
                        selectList.add(bean);
                        v.setAlpha(1f);
                    }
                });
            }
        }
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                // A copy is passed, so later taps do not change the list the host received.
                listener.toFeedbackTakeImageSure(new ArrayList<>(selectList));
            }
        });
        view.findViewById(R.id.album).setOnClickListener(v -> {
            if (listener != null) {
                listener.toAlbum();
            }
        });
        view.findViewById(R.id.dialog_take_photo).setOnClickListener(v -> {
            if (listener != null) {
                listener.toTakePhoto();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
