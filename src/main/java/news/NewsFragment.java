/*
 * Loads a symbol's RSS headlines for a pager tab. onViewCreated checks the network and requests
 * the feed URL through ChartRequest. onResult parses the response with FeedParser, sorts it by
 * publication date and refills the list a NewsAdapter already shows. Results are ignored when
 * there is no view or activity, and errors show only while there is an activity.
 */
package news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.investment.FinanceUtils;
import app.network2.ChartRequest;
import app.util2.Notifier;
import feed.FeedParser;
import feed.NewsAdapter;
import rss.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

/**
 * News tab of a ticker's pager: the headlines of the symbol in the arguments ("symbol") from the
 * same RSS feed the news screen reads, newest first; tapping one opens the article.
 */
public class NewsFragment extends Fragment implements ChartRequest.StringResultListener {
    /**
     * The symbol is appended as it is, with no URL encoding.
     */
    private static final String NEWS_URL_PREFIX = "https://finance.yahoo.com/rss/headline?s=";
    /**
     * Owned by this fragment and handed to NewsAdapter, so it is refilled in place rather than
     * replaced.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public static NewsFragment newInstance(Bundle args) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The activity is passed, not the application context, so article launches run in the
        // current task without the new-task flag.
        recyclerView.setAdapter(new NewsAdapter(requireActivity(), items));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String symbol = getArguments() != null ? getArguments().getString("symbol") : null;
        if (symbol == null || symbol.isEmpty()) {
            return;
        }
        if (FinanceUtils.isNetworkAvailable(requireContext())) {
            new ChartRequest(requireContext().getApplicationContext(), this).request(NEWS_URL_PREFIX + symbol);
        } else {
            util.NetworkUtils.showNotConnected(requireActivity());
        }
    }

    @Override
    public void onResult(String result, String tag) {
        // Drops a response when no view has been created or the fragment has no activity.
        if (recyclerView == null || getActivity() == null) {
            return;
        }
        try {
            List<NewsItem> parsed = new FeedParser().parse(result);
            // Sorts descending because b is compared with a. compareValues orders null first, so
            // after the reversal items without a date end up last.
            Collections.sort(parsed, (a, b) -> ComparisonsKt.compareValues(b.getPubDate(), a.getPubDate()));
            items.clear();
            items.addAll(parsed);
            recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            // A parse failure, such as malformed XML, becomes a short toast with the exception's
            // message and leaves the old list unchanged.
            Notifier.showShortToast(getActivity(), e.getLocalizedMessage());
        }
    }

    @Override
    public void onError(String error) {
        if (getActivity() != null) {
            Notifier.showShortToast(getActivity(), error);
        }
    }
}
