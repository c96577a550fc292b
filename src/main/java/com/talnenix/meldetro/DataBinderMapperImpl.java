/*
 * Maps layout resource ids to generated binding classes for data binding. A static table turns
 * each of the twelve layout ids into a local index from 1 to 12. getDataBinder uses that index to
 * pick the layout, checks the root view's tag against the exact expected string, and constructs
 * the matching binding. getLayoutId goes the other way, from tag string to layout id, and
 * collectDependencies supplies the base adapters mapper for everything this table does not cover.
 * Layouts outside the table yield null or 0 here, which leaves them to the other mappers.
 */
package com.talnenix.meldetro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.binding.ExpListRefreshBindingImpl;
import app.binding.FragmentIndexDetailBindingImpl;
import app.binding.FragmentIndexesBindingImpl;
import app.binding.FragmentSearchBindingImpl;
import app.binding.IndexDetailItemLayoutBindingImpl;
import binding.IndexItemLayoutBindingImpl;
import app.binding.PortfolioStockDividendScrollBindingImpl;
import app.binding.PortfolioSummaryBinding;
import app.binding.SettingsActivityBindingImpl;
import app.binding.StockDetailFragmentBindingImpl;
import app.binding.StockDividendTransactionItemBindingImpl;
import app.binding.StockItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 12 matches the entries added below. Indexes start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 can only mean a layout outside this
     * table.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(12);

    static {
        layoutIds.put(R.layout.fragment_expand_list, 1);
        layoutIds.put(R.layout.fragment_index_detail, 2);
        layoutIds.put(R.layout.fragment_indexes, 3);
        layoutIds.put(R.layout.fragment_search, 4);
        layoutIds.put(R.layout.index_detail_item_layout, 5);
        layoutIds.put(R.layout.index_item_layout, 6);
        layoutIds.put(R.layout.portfolio_stock_dividend_scroll, 7);
        layoutIds.put(R.layout.portfolio_stock_dividend_swipe_trans, 8);
        layoutIds.put(R.layout.settings_activity, 9);
        layoutIds.put(R.layout.stock_detail_fragment, 10);
        layoutIds.put(R.layout.stock_dividend_transaction_item, 11);
        layoutIds.put(R.layout.stock_item_layout, 12);
    }

    /**
     * Data binding also consults the mappers returned here, so binding variables and layouts from
     * the library module resolve through them.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id absent from the table gives 0, skips the whole block and returns null.
        int localLayoutId = layoutIds.get(layoutId);
        if (localLayoutId > 0) {
            // Roots of these layouts are expected to carry a tag; an untagged view fails here
            // rather than being bound.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own layout's tag with the _0 suffix. Any other tag, for
            // example one from a different layout inflated under this id, throws
            // IllegalArgumentException naming the expected layout and the tag received.
            switch (localLayoutId) {
                case 1:
                    if ("layout/fragment_expand_list_0".equals(tag)) {
                        return new ExpListRefreshBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_expand_list is invalid. Received: " + tag);
                case 2:
                    if ("layout/fragment_index_detail_0".equals(tag)) {
                        return new FragmentIndexDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_index_detail is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_indexes_0".equals(tag)) {
                        return new FragmentIndexesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_indexes is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                case 5:
                    if ("layout/index_detail_item_layout_0".equals(tag)) {
                        return new IndexDetailItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for index_detail_item_layout is invalid. Received: " + tag);
                case 6:
                    if ("layout/index_item_layout_0".equals(tag)) {
                        return new IndexItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for index_item_layout is invalid. Received: " + tag);
                case 7:
                    if ("layout/portfolio_stock_dividend_scroll_0".equals(tag)) {
                        return new PortfolioStockDividendScrollBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for portfolio_stock_dividend_scroll is invalid. Received: " + tag);
                // This layout is bound by PortfolioSummaryBinding, not by a class named after the
                // layout.
                case 8:
                    if ("layout/portfolio_stock_dividend_swipe_trans_0".equals(tag)) {
                        return new PortfolioSummaryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for portfolio_stock_dividend_swipe_trans is invalid. Received: " + tag);
                case 9:
                    if ("layout/settings_activity_0".equals(tag)) {
                        return new SettingsActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
                case 10:
                    if ("layout/stock_detail_fragment_0".equals(tag)) {
                        return new StockDetailFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for stock_detail_fragment is invalid. Received: " + tag);
                case 11:
                    if ("layout/stock_dividend_transaction_item_0".equals(tag)) {
                        return new StockDividendTransactionItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for stock_dividend_transaction_item is invalid. Received: " + tag);
                case 12:
                    if ("layout/stock_item_layout_0".equals(tag)) {
                        return new StockItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for stock_item_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * Variant for an array of views. For a known layout it checks only that the first view has a
     * tag, then returns null in every case, so no binding is built here.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Reverses the tag checks in getDataBinder: each accepted tag string maps back to the layout
     * id it was generated for.
     */
    public int getLayoutId(String tag) {
        // Returns 0 for tags that do not belong to one of these layouts.
        if (tag == null) {
            // Returning before the switch matters, because switching on a null String throws
            // NullPointerException.
            return 0;
        }
        switch (tag) {
            case "layout/fragment_expand_list_0":
                return R.layout.fragment_expand_list;
            case "layout/fragment_index_detail_0":
                return R.layout.fragment_index_detail;
            case "layout/fragment_indexes_0":
                return R.layout.fragment_indexes;
            case "layout/fragment_search_0":
                return R.layout.fragment_search;
            case "layout/index_detail_item_layout_0":
                return R.layout.index_detail_item_layout;
            case "layout/index_item_layout_0":
                return R.layout.index_item_layout;
            case "layout/portfolio_stock_dividend_scroll_0":
                return R.layout.portfolio_stock_dividend_scroll;
            case "layout/portfolio_stock_dividend_swipe_trans_0":
                return R.layout.portfolio_stock_dividend_swipe_trans;
            case "layout/settings_activity_0":
                return R.layout.settings_activity;
            case "layout/stock_detail_fragment_0":
                return R.layout.stock_detail_fragment;
            case "layout/stock_dividend_transaction_item_0":
                return R.layout.stock_dividend_transaction_item;
            case "layout/stock_item_layout_0":
                return R.layout.stock_item_layout;
        }
        return 0;
    }

    public String convertBrIdToString(int localId) {
        // Binding variable names are resolved by the dependency mappers.
        return null;
    }
}
