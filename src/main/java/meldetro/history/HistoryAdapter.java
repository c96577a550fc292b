/*
 * RecyclerView adapter that shows History items; ListAdapter diffs submitted lists with
 * HistoryDiffCallback.INSTANCE, and each row is inflated from HistoryItemBinding and filled by
 * HistoryViewHolder.bind.
 */
package meldetro.history;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.HistoryItemBinding;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.HistoryDiffCallback;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryAdapter extends ListAdapter {
    private final String tag;

    public HistoryAdapter() {
        super(HistoryDiffCallback.INSTANCE);
        this.tag = "History";
    }

    public void bindHistory(HistoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        StringBuilder sb = new StringBuilder();
        sb.append("history results: ");
        sb.append(position);
        sb.append(" ");
        Object item = getItem(position);
        // Throws if the list holds a null at this position.
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind((History) item);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view itself.
        HistoryItemBinding binding = HistoryItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               …      false\n            )");
        return new HistoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HistoryViewHolder instances.
        bindHistory((HistoryViewHolder) holder, position);
    }
}
