/*
 * Shows the media saved in the app database as a paged list. Each row has a thumbnail, a name, a
 * formatted time and a tag marking recordings. A Pager over the media table's paging source feeds
 * a PagingDataAdapter, and the stream is cached in the activity's lifecycle. Tapping a row opens
 * the media viewer at that row's index, with the total item count and the row's image view.
 */
package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MediaData;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.media.ViewMediaFileActivity;

import java.text.DateFormat;
import java.util.Date;

/**
 * The app's gallery: the screenshots and recordings saved from the players, newest first.
 */
public class AppGalleryActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppGalleryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_gallery);
        getCustomTitleView().setTitleContent(R.string.app_gallery);
        RecyclerView recyclerView = findViewById(R.id.media_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MediaAdapter adapter = new MediaAdapter();
        recyclerView.setAdapter(adapter);
        // Pages hold 30 rows. The lambda builds a fresh paging source each time the previous one
        // is invalidated, as Room does when the table changes, so the list follows inserts and
        // deletes.
        Pager<Integer, MediaData> pager = new Pager<>(new PagingConfig(30),
                () -> AppDatabaseIml.getInstance().getAppDatabase().mediaDao().pagingSourceMedia());
        // cachedIn keeps the loaded pages for the activity's lifecycle. submitData with the same
        // lifecycle stops the submission when the activity is destroyed.
        PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), getLifecycle())
                .observe(this, pagingData -> adapter.submitData(getLifecycle(), pagingData));
    }

    private class MediaAdapter extends PagingDataAdapter<MediaData, MediaAdapter.MediaViewHolder> {
        MediaAdapter() {
            super(new DiffUtil.ItemCallback<MediaData>() {
                @Override
                public boolean areItemsTheSame(@NonNull MediaData oldItem, @NonNull MediaData newItem) {
                    // Two rows are the same media item when their ids match, which lets the list
                    // animate moves instead of redrawing everything.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull MediaData oldItem, @NonNull MediaData newItem) {
                    // Only the time is compared. A change to the name or path with an unchanged
                    // time does not rebind the row.
                    return oldItem.getTime() == newItem.getTime();
                }
            });
        }

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaViewHolder(View.inflate(parent.getContext(), R.layout.app_gallery_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            MediaData mediaData = getItem(position);
            // getItem returns null for a placeholder whose page has not loaded yet. The row is
            // then left showing whatever it held before.
            if (mediaData == null) {
                return;
            }
            // Media type 2 is a recording, anything else a picture.
            holder.nameTextView.setText(mediaData.getName());
            // The stored time is used as epoch milliseconds and formatted in the device's default
            // locale and time zone.
            holder.timeTextView.setText(DateFormat.getDateTimeInstance().format(new Date(mediaData.getTime())));
            holder.typeView.setVisibility(mediaData.getMediaType() == 2 ? View.VISIBLE : View.GONE);
            // A recording loads its stored thumbnail and a picture loads its own file, both
            // through Glide tied to the row view's lifetime.
            Glide.with(holder.itemView).load(mediaData.getMediaType() == 2 ? mediaData.getThumbnail() : mediaData.getFilePath()).into(holder.imageView);
            // The viewer pages through the same list, so a row opens it at the row's position.
            holder.itemView.setOnClickListener(v -> {
                // The position is read when tapped rather than captured at bind time, so rows
                // inserted above since binding still lead to the right index.
                int at = holder.getBindingAdapterPosition();
                if (mediaData.getMediaType() == 2) {
                    ViewMediaFileActivity.startViewVideo(AppGalleryActivity.this, at, getItemCount(), holder.imageView);
                } else {
                    ViewMediaFileActivity.startViewImage(AppGalleryActivity.this, at, getItemCount(), holder.imageView);
                }
            });
        }

        /**
         * Looks the row's views up once per holder so binds don't search the view tree again.
         */
        static class MediaViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView nameTextView;
            final TextView timeTextView;
            final View typeView;

            MediaViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.media_icon);
                nameTextView = itemView.findViewById(R.id.media_name);
                timeTextView = itemView.findViewById(R.id.media_time);
                typeView = itemView.findViewById(R.id.video_tag);
            }
        }
    }
}
