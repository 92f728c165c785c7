/*
 * Binds a list of XProgress entries to RecyclerView rows, each a numbered button over a two-level
 * progress bar. The constructor keeps the caller's list, and the adapter only reads it. A click
 * hands the row's progress and this adapter, as XPreviewUpdate, to the selection listener, which
 * can later call update to redraw just that row. The holder caches the button and the bar, so
 * binding needs no view lookups.
 */
package com.mh.oldversionlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mh.mainlib.views.progress.XProgressBar;
import com.mh.oldversionlib.R;
import com.mh.xwordlib.interfaces.XPreviewSelectionListener;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> implements XPreviewUpdate {

    /**
     * Indexed by the difficulty of a row's index, so that value must be 0, 1 or 2.
     */
    private int[] backgroundImages = new int[] {R.drawable.button_easy_background, R.drawable.button_medium_background, R.drawable.button_difficult_background};
    private List<XProgress> progressList;
    private XPreviewSelectionListener selectionListener;

    public PreviewAdapter(List<XProgress> progressList, XPreviewSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        this.progressList = progressList;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_preview_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        final XProgress progress = progressList.get(position);
        holder.btn.setBackgroundResource(backgroundImages[progress.index().difficulty()]);
        // Labels are 1-based positions, so row 0 shows 1.
        holder.btn.setText(String.format("%d", position + 1));

        holder.progress.setDrawable(ContextCompat.getDrawable(holder.progress.getContext(), R.drawable.progress));
        float[] prog = progress.progress();
        // The array must hold at least two entries, and both are multiplied by 100 before they
        // reach the bar, so 0.4 is passed as 40.
        holder.progress.setProgress(prog[0] * 100);
        holder.progress.setSecondaryProgress(prog[1] * 100);

        // A new listener is made on each bind and captures this row's progress, so a recycled
        // holder reports the entry it was last bound to.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionListener != null) {
                    selectionListener.onPreviewSelected(progress, PreviewAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return progressList.size();
    }

    @Override
    public void update(XProgress progress) {
        // indexOf compares with equals, so the progress passed in must equal an entry of the list
        // for its row to be redrawn.
        notifyItemChanged(progressList.indexOf(progress));
    }

    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public Button btn;
        public XProgressBar progress;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            btn = itemView.findViewById(R.id.btn);
            progress = itemView.findViewById(R.id.xprogress);
        }
    }
}
