/*
 * RecyclerView adapter in which every page is itself a RecyclerView laid out as a grid;
 * onBindViewHolder gives each page a fresh PlayerAdapter for its page index. Here pageSize is the
 * number of pages, while screenSize is the number of cells per page. The setters only store
 * values, which take effect on the next bind, for example after onConfigurationChanged.
 */
package com.taltator.ibpct.player;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The pages of HsPlayerView: each page is a grid of screenSize player cells (PlayerAdapter), the
 * cells of page p being the play list positions p * screenSize and on.
 */
public class PlayerPageAdapter extends RecyclerView.Adapter<PlayerPageAdapter.ViewHolder> {
    private final Context context;
    private final String playType;
    private final HsPlayerView.OnPlayerCenterButtonClickListener listener;
    /**
     * Counts pages, not screens; it starts at 1 so that one page shows before setPageSize is
     * called.
     */
    private int pageSize = 1;
    private int screenSize;
    private float screenAspectRatio;

    public PlayerPageAdapter(Context context, String playType, int screenSize, float screenAspectRatio, HsPlayerView.OnPlayerCenterButtonClickListener listener) {
        this.context = context;
        this.playType = playType;
        this.screenSize = screenSize;
        this.screenAspectRatio = screenAspectRatio;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDefaultScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public void setScreenAspectRatio(float screenAspectRatio) {
        this.screenAspectRatio = screenAspectRatio;
    }

    /**
     * Lays the pages out again for the new orientation.
     */
    public void onConfigurationChanged(int orientation) {
        // Rebinds every page, which rebuilds each grid and its PlayerAdapter; the orientation
        // value itself is not used.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView page = new RecyclerView(context);
        // Each page fills its parent in both directions.
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecyclerView page = (RecyclerView) holder.itemView;
        // 1, 4, 9 and 16 cells make square grids; 8 cells take a grid of 3 columns.
        int spanCount = (int) Math.ceil(Math.sqrt(screenSize));
        // max keeps at least one column when screenSize is 0, since sqrt(0) gives 0.
        page.setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount)));
        // A new PlayerAdapter on every bind means a recycled page never keeps the cells of the
        // page it showed before.
        page.setAdapter(new PlayerAdapter(context, playType, position, screenSize, screenAspectRatio, listener));
    }

    @Override
    public int getItemCount() {
        return pageSize;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull RecyclerView itemView) {
            super(itemView);
        }
    }
}
