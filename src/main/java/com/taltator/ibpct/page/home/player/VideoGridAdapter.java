/*
 * Feeds one grid page of a fixed number of video tiles to a RecyclerView. Each holder gets the
 * shared VideoViewModel once, when it is created. On every bind it then gets the page index and
 * the tile count before bind(position), so it can work with that tile's slot on this page.
 */
package com.taltator.ibpct.page.home.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.ibpct.R;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private Context context;
    /**
     * Tiles on this page; also the item count, fixed at construction.
     */
    private int count = 0;
    /**
     * Index of the ViewPager2 page this grid belongs to.
     */
    private int page;
    private VideoViewModel videoViewModel;

    public VideoGridAdapter(Context context, int count, int page, VideoViewModel videoViewModel) {
        this.context = context;
        this.count = count;
        this.page = page;
        this.videoViewModel = videoViewModel;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.media_window_item, null);
        VideoViewHolder holder = new VideoViewHolder(rootView);
        holder.setVideoViewModel(videoViewModel);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Page and screen size are set first so the holder already has them when bind runs for
        // this position.
        holder.setCurrentPage(page);
        holder.setScreenSize(count);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
