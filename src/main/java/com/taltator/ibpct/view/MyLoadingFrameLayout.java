/*
 * Builds a cover in code: a spinner with a text line under it, centred in the frame. Callers drive
 * it only through setVisibilityValue, which sets the text, hides the text line when the text is
 * empty, and then shows or hides the whole cover.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

/**
 * A loading cover: a spinner with an optional line of text, shown and hidden through
 * setVisibilityValue.
 */
public class MyLoadingFrameLayout extends FrameLayout {
    /**
     * Kept so setVisibilityValue can change the text after construction.
     */
    private final TextView messageView;

    public MyLoadingFrameLayout(Context context) {
        this(context, null);
    }

    public MyLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.normalText));
        content.addView(messageView);
        // Wrap-content size with centre gravity keeps the spinner and text together in the middle
        // of the cover, however large it is.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A clickable cover consumes taps, so views beneath it don't get them while it shows.
        setClickable(true);
    }

    /**
     * Shows or hides the cover with a message; an empty message hides the text line.
     */
    public void setVisibilityValue(int visibility, String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        setVisibility(visibility);
    }

    public void setVisibilityValue(int visibility) {
        // Shows or hides just the spinner with no text, as in setVisibilityValue(GONE).
        setVisibilityValue(visibility, "");
    }
}
