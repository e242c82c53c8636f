package com.taltator.ibpct.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.ibpct.R;

/**
 * The title bar of a page: a back arrow on the left, the title in the middle and an optional
 * action (text or icon) on the right. The back arrow finishes the hosting activity unless a listener is set.
 */
public class CustomTitleView extends FrameLayout {
    private final ImageView leftBackView;
    private final TextView titleContentTextView;
    private final TextView titleRightContentTextView;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_title, this, true);
        leftBackView = findViewById(R.id.left_back);
        titleContentTextView = findViewById(R.id.custom_title_content);
        titleRightContentTextView = findViewById(R.id.custom_right_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        if (typedArray.hasValue(R.styleable.CustomTitleView_customBackground)) {
            findViewById(R.id.custom_background).setBackground(typedArray.getDrawable(R.styleable.CustomTitleView_customBackground));
        }
        if (typedArray.hasValue(R.styleable.CustomTitleView_leftImage)) {
            leftBackView.setImageDrawable(typedArray.getDrawable(R.styleable.CustomTitleView_leftImage));
        }
        titleContentTextView.setText(typedArray.getString(R.styleable.CustomTitleView_title));
        if (typedArray.hasValue(R.styleable.CustomTitleView_titleColor)) {
            titleContentTextView.setTextColor(typedArray.getColor(R.styleable.CustomTitleView_titleColor, 0));
        }
        if (typedArray.hasValue(R.styleable.CustomTitleView_rightContent)) {
            setTitleRightContent(typedArray.getString(R.styleable.CustomTitleView_rightContent));
        }
        if (typedArray.hasValue(R.styleable.CustomTitleView_rightContentColor)) {
            titleRightContentTextView.setTextColor(typedArray.getColor(R.styleable.CustomTitleView_rightContentColor, 0));
        }
        typedArray.recycle();
        setLeftBackClickListener(v -> {
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).onBackPressed();
            }
        });
    }

    /**
     * The bar's own background view: the pages colour the bar through it.
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.custom_background);
    }

    public ImageView getLeftBackView() {
        return leftBackView;
    }

    public TextView getTitleContentTextView() {
        return titleContentTextView;
    }

    public TextView getTitleRightContentTextView() {
        return titleRightContentTextView;
    }

    public void setLeftBackClickListener(View.OnClickListener listener) {
        leftBackView.setOnClickListener(listener);
    }

    public void setTitleContent(CharSequence title) {
        titleContentTextView.setText(title);
    }

    public void setTitleContent(int titleRes) {
        titleContentTextView.setText(titleRes);
    }

    public void setTitleRightContent(CharSequence content) {
        titleRightContentTextView.setText(content);
        titleRightContentTextView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }
}
