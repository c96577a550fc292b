/*
 * Binds a list of NewsItem headlines to RecyclerView rows and turns a tap on a row into an
 * ArticleActivity launch. Each date is formatted with the locale's medium date and short time
 * style. The adapter keeps the caller's list itself, so the owner changes that list and then
 * notifies the adapter.
 */
package feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnenix.meldetro.ArticleActivity;
import com.talnenix.meldetro.R;

import java.text.DateFormat;
import java.util.List;

import rss.NewsItem;

/**
 * Lists headlines (title and publication date, layout news_item); tapping one opens it in
 * ArticleActivity with extras "URL" (the link) and "ARTICLE" (the item).
 */
public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private final Context context;
    private final List<NewsItem> items;

    public NewsAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final NewsItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // A missing publication date shows as blank text.
        holder.date.setText(item.getPubDate() != null
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(item.getPubDate())
                : "");
        // The listener captures this position's item; each rebind replaces it with the item now at
        // that position.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("URL", item.getLink());
            intent.putExtra("ARTICLE", item);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
            // activity context starts it in its own task.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        NewsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.news_title);
            date = view.findViewById(R.id.news_date);
        }
    }
}
