/*
 * List adapter that diffs submitted transaction lists with TransactionDiffCallback, inflates one
 * data-bound row per holder and binds each row to its transaction and the shared click listener.
 */
package com.talnenix.meldetro.portfolio.stockdividend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.StockDividendTransactionItemBinding
import app.transaction.Transaction
import app.transaction.TransactionDiffCallback

/**
 * Lists the transactions of one holding (layout stock_dividend_transaction_item); a tap on a row
 * goes to the click listener with the row's transaction.
 */
@Suppress("UNCHECKED_CAST")
class TransactionAdapter(private val clickListener: TransactionClickListener) :
    ListAdapter<Transaction, TransactionAdapter.ViewHolder>(TransactionDiffCallback.INSTANCE as DiffUtil.ItemCallback<Transaction>) {

    interface TransactionClickListener {
        fun onItemClick(cardView: View, transaction: Transaction)
    }

    /**
     * Keeps the row's binding, so rebinding a recycled row only swaps its variables.
     */
    class ViewHolder(val binding: StockDividendTransactionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(transaction: Transaction, clickListener: TransactionClickListener) {
            binding.setItem(transaction)
            binding.setTransactionHandler(clickListener)
            // Applies the variables at once, so a recycled row never draws with the previous
            // transaction's values.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val binding = StockDividendTransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), clickListener)
    }
}
