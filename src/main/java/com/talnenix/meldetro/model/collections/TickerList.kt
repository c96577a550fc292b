/*
 * Holds a list of tickers and prints each one's symbol, price and change, or a notice when the
 * list is empty.
 */
package com.talnenix.meldetro.model.collections

import com.talnenix.meldetro.model.Ticker

data class TickerList(val list: List<Ticker> ) {
    val TAG = "TickerList"

    fun print(){
        list.map{"${it.symbol} , price:${it.current}, change:${it.change}"}.also{
            if(it.size == 0)
            {   println("no tickers found")
                // This return leaves print itself because the lambda is inlined.
                return }else{
                it.forEach { it.printItem() }
            }
        }
    }

    fun String.printItem (){
        println ( "Tracker $this" )
    }




}//end TickerList
