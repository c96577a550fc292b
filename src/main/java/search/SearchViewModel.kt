/*
 * Runs a stock search on each text change and publishes the filtered matches as LiveData.
 * onTextChanged stores the text and calls search, which URL-encodes it and enqueues a Retrofit
 * request. The response items are mapped to Stock objects, narrowed to the exchanges set by
 * loadExchanges, and written to results, which getResults exposes read-only. Failed calls and
 * empty bodies leave the previous results in place.
 */
package search

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.RetrofitHolder
import app.network2.SearchApi
import com.talnenix.meldetro.model.SearchResponse
import com.talnenix.meldetro.model.Stock
import prefs.CurrencyPrefs
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchViewModel : ViewModel() {
    private val tag = "SearchViewModel"

    private var searchQuery = MutableLiveData("")

    private val query: LiveData<String> = searchQuery

    private var exchanges  = MutableLiveData<List<String>>()

    private var results   = MutableLiveData<List<Stock>>()

    private val resultList: LiveData<List<Stock>> = results

    private fun search(searchQuery:String) {
        log(searchQuery)
        // Blank or whitespace-only text sends no request, so the last results remain.
        if (searchQuery.trim().isNotEmpty()) {
            val encodedSearch =
                    URLEncoder.encode(searchQuery, "utf-8");
            log(encodedSearch)

            RetrofitHolder.INSTANCE.retrofit.create(SearchApi::class.java).search(encodedSearch).enqueue(object : Callback<SearchResponse> {
                override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                    // failures are ignored
                }

                override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                    response.body()?.let { searchResponse ->
                        results.value = filterByExchange(toStocks(searchResponse))
                    }
                }
            })
        }
    }

    fun toStocks(response: SearchResponse): List<Stock> =
            response.items.map {
                Stock(it.symbol, it.name, it.type, it.exch, it.typeDisp)
            }

    fun loadExchanges(ctx:Context) {
        exchanges.value = CurrencyPrefs.get(ctx).exchanges()
        exchanges.value?.forEach{
            log("exchange name: "+it)
        }
    }

    fun filterByExchange(list: List<Stock>):List<Stock> {
        // Nothing is filtered when no exchanges are loaded, either because loadExchanges was not
        // yet called or because it returned an empty list.
        if(exchanges.value.isNullOrEmpty()) return list

        // Example: with exchanges [NYQ], a stock on NMS is dropped unless its typeDisp is exactly
        // Index; such a stock is kept whatever its exchange.
        return list.filter {
            exchanges.value!!.contains(it.exchange) || it.typeDisp == "Index"
        }
    }

    fun getResults(): LiveData<List<Stock>> = resultList

    fun onTextChanged(s: CharSequence, start: Int, before: Int, newLength: Int) {
        searchQuery.value = s.toString()
        // query is a read-only view of searchQuery, so it yields the text just stored.
        search(query.value?:"")
    }

    // the text is built but not written anywhere
    fun log(s: Any) {
        s.toString()
    }
}
