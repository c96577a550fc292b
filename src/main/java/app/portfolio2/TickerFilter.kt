package app.portfolio2

import android.widget.Filter
import com.talnenix.meldetro.model.Ticker

/**
 * Built once by the adapter from its current tickers; that snapshot stays the source for every
 * later filter call.
 */
class TickerFilter(collection: List<Ticker>, private val adapter: TickerAdapter) : Filter() {

    private val tickers: List<Ticker> = collection
    private val tag = "PortFilter"

    override fun performFiltering(constraint: CharSequence): Filter.FilterResults {

        // now we have access to the String constraint,
        // which is what the user just typed.

        // this is the FilterResults object that we will return from this method.
        val fr = Filter.FilterResults()

        // no constraint given, just return all the data. (no search box entered string)
        if (constraint.isEmpty()) {
            // An empty constraint restores the full snapshot, which undoes an earlier
            // positive-quantity filter.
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
                    // Any non-empty text keeps only tickers whose qty is above 0.0, so zero and
                    // negative holdings are dropped whatever was typed.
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

    /**
     * runs on a UI thread
     */
    override fun publishResults(
        constraint: CharSequence,
        results: Filter.FilterResults
    ) {

        // The cast is unchecked; it holds because performFiltering only stores List<Ticker>
        // values.
        val count = results.count
        // notice that we stored our filtered data as an object in FilterResults.values
        // but is an object.. so we need to cast it to its proper type, like so:.
        adapter.tickers = results.values as List<Ticker>

        // this tells the listview to refresh itself.
        adapter.notifyDataSetChanged()

    }  // publishResults
}
