/*
 * Lets the user pick other weekdays to copy a source day's setting to, starting from a source day
 * index passed in by the caller. LAUNCHER builds the intent that carries that index and turns the
 * returned extra back into a list of chosen indices. The seven rows are Sunday to Saturday at
 * indices 0 to 6. The source row is drawn with a grey check and ignores taps, while a tap on any
 * other row changes the selection held in chooseUtils and redraws only that row. Leaving through
 * the title back button or system back returns the selection as RESULT_OK only when something was
 * chosen.
 */
package com.taltator.ibpct.page.device.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.ChooseUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmInputDetectionPeriodCopyActivity extends BaseActivity {


    /**
     * Index 0 to 6 of the source day; it stays 0 when the caller passes no extra.
     */
    private int currentWeekDay = 0;
    private ChooseUtils chooseUtils = new ChooseUtils();
    /**
     * The same key carries the source day in and the chosen list back out.
     */
    private static final String WEEK_DAY_KEY = "week_day_k";
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_input_detection_period_copy);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.copy_to);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen no result is set, so the caller gets RESULT_CANCELED and
                // parseResult returns null.
                if (chooseUtils.getChoosePosition().size() > 0) {
                    Intent intent = new Intent();
                    // The extra takes an ArrayList, so the list from chooseUtils is cast to one.
                    intent.putIntegerArrayListExtra(WEEK_DAY_KEY, (ArrayList<Integer>) chooseUtils.getChoosePosition());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        final Intent intent = getIntent();
        if (intent.hasExtra(WEEK_DAY_KEY)) {
            currentWeekDay = intent.getIntExtra(WEEK_DAY_KEY, 0);
        }
        // Sets the limit to seven, one per row.
        chooseUtils.setMaxLength(7);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.week_day_list);
        // Rows are inflated with a null parent, so they have no layout params of their own; this
        // default makes each row fill the list width instead of wrapping its content.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new Adapter());
    }

    public static ActivityResultContract<Integer, List<Integer>> LAUNCHER = new ActivityResultContract<Integer, List<Integer>>() {
        @Override
        public Intent createIntent(Context context, Integer integer) {
            Intent intent = new Intent(context, AlarmInputDetectionPeriodCopyActivity.class);
            intent.putExtra(WEEK_DAY_KEY, integer);
            return intent;
        }

        @Override
        public List<Integer> parseResult(int i, Intent intent) {
            // A cancelled exit or an empty selection reaches the caller as null, so callers must
            // check for null before use.
            if (intent != null && intent.hasExtra(WEEK_DAY_KEY)) {
                return intent.getIntegerArrayListExtra(WEEK_DAY_KEY);
            }
            return null;
        }
    };

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: calling finish here skips the default back handling, so
        // the result just set is kept.
        if (chooseUtils.getChoosePosition().size() > 0) {
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra(WEEK_DAY_KEY, (ArrayList<Integer>) chooseUtils.getChoosePosition());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Default back handling finishes without setting a result.
            super.onBackPressed();
        }

    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = View.inflate(AlarmInputDetectionPeriodCopyActivity.this, R.layout.copy_week_item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The tag holds the current position so the click listener in ViewHolder reads the
            // right row after views are recycled.
            holder.itemView.setTag(position);
            // getDayOfWeekString counts Sunday as 1, so position 0 shows Sunday and position 6
            // shows Saturday.
            holder.weekTextView.setText(DateUtils.getDayOfWeekString(position + 1, DateUtils.LENGTH_MEDIUM));
            // The source day always shows the grey check, whatever chooseUtils holds.
            if (position == currentWeekDay) {
                holder.chooseImageView.setImageResource(R.mipmap.checkbox_check_ash);
            } else {
                holder.chooseImageView.setImageResource(chooseUtils.isChoose(position) ? R.mipmap.checkbox_check
                        : R.mipmap.checkbox_normal);
            }
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView weekTextView;
        private ImageView chooseImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            weekTextView = itemView.findViewById(R.id.week_name);
            chooseImageView = itemView.findViewById(R.id.choose_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is absent until the first bind, so taps before then do nothing.
                    if (v.getTag() instanceof Integer) {
                        final int position = ((Integer) v.getTag());
                        if (position != currentWeekDay) {
                            chooseUtils.action(position);
                            // Only the tapped row rebinds and picks up its new check image.
                            recyclerView.getAdapter().notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }
}
