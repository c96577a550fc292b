/*
 * Declares only the callback a result card uses, passing the tapped view and its stock.
 */
package com.talnenix.meldetro.ui.search;

import android.view.View;

import com.talnenix.meldetro.model.Stock;

/**
 * Search results; a result card (stock_item_layout) hands its clicks to a SearchHandler.
 */
public final class SearchAdapter {

    public interface SearchHandler {
        void onStockClick(View view, Stock stock);
    }
}
