/*
 * Feeds a RecyclerView with rows of IndexDetail, with ListAdapter holding the list and
 * IndexDetailDiffCallback deciding which rows changed. onCreateViewHolder inflates one row binding
 * per holder. onBindViewHolder casts the holder and forwards to bindHolder, which fetches the item
 * at that position and passes it to the holder's bind.
 */
package app.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.IndexDetailItemLayoutBinding;

import com.talnenix.meldetro.model.IndexDetail;
import com.talnenix.meldetro.model.IndexDetailDiffCallback;

import kotlin.jvm.internal.Intrinsics;

public final class IndexDetailAdapter extends ListAdapter {
    private final String logTag = "IndexDetailAdapter";

    public IndexDetailAdapter() {
        super(IndexDetailDiffCallback.INSTANCE);
    }

    public void bindHolder(IndexDetailViewHolder indexDetailViewHolder, int i) {
        Intrinsics.checkNotNullParameter(indexDetailViewHolder, "holder");
        Object obj = getItem(i);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(position)");
        indexDetailViewHolder.bind((IndexDetail) obj);
    }

    @Override
    public IndexDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        IndexDetailItemLayoutBinding indexDetailItemLayoutBindingInflate = IndexDetailItemLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(indexDetailItemLayoutBindingInflate, "inflate(\n               …      false\n            )");
        return new IndexDetailViewHolder(indexDetailItemLayoutBindingInflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Holders reach here from onCreateViewHolder above, which only creates
        // IndexDetailViewHolder.
        bindHolder((IndexDetailViewHolder) holder, i);
    }
}
