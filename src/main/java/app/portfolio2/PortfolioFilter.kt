package app.portfolio2

import android.widget.Filter
import com.talnenix.meldetro.model.Ticker

/**
 * Filters a fixed snapshot of the list it was built with, and its results replace the adapter's
 * tickers, so later filtering never sees tickers added after construction.
 */
class PortfolioFilter(collection: List<Ticker>, private val adapter: PortfolioAdapter) : Filter() {

    private val tickers: List<Ticker> = collection
    private val tag = "PortFilter"

    override fun performFiltering(constraint: CharSequence): Filter.FilterResults {

        // now we have access to the String constraint,
        // which is what the user just typed.

        // this is the FilterResults object that we will return from this method.
        val fr = Filter.FilterResults()

        // no constraint given, just return all the data. (no search box entered string)
        if (constraint.isEmpty()) {
            // The snapshot itself is returned, not a copy, so the adapter ends up sharing this
            // list.
            fr.values = tickers
            fr.count = tickers.size

        }
        else {
            // we have a filter string
            // list that it will return to represent our data.
            val lstFilteredItems = ArrayList<Ticker>()

            // iterate thru the data that was passed to this Filter
            // when it was constructed by the adapter.

            for (o in tickers) {

                // where the actual filtering takes place:
                // any non-empty constraint keeps only the tickers with a positive quantity
                if (o.qty > 0.0) {
                    // The constraint's text is never compared; "abc" and "x" give the same result,
                    // e.g. quantities 0.0, 5.0, 2.5 keep two tickers.
                    lstFilteredItems.add(o)
                }
            }    // for loop

            // return our filtered item list in the FilterResults object
            fr.values = lstFilteredItems
            fr.count = lstFilteredItems.size

        }    // else

        // return the FilterResults object
        return fr
    }    // performFiltering

    // runs on UI thread
    // we are publishing the filtered data in our adapter
    override fun publishResults(
        constraint: CharSequence,
        results: Filter.FilterResults
    ) {

        // Only values is used to update the adapter; count is read but not applied.
        val count = results.count
        // ok, notice that we stored our filtered data as an object in FilterResults.values
        // but is an object.. so blah, we need to cast it to its proper type, like so:.
        adapter.tickers = results.values as List<Ticker>

        // this tells the listview to refresh itself.
        adapter.notifyDataSetChanged()

    }  // publishResults
}
