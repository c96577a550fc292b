/*
 * Compares feed items by publication date with the two arguments swapped. Each argument is cast to
 * NewsItem, so any other element type throws ClassCastException.
 */
package com.talnenix.meldetro.news;

import kotlin.comparisons.ComparisonsKt;

import rss.NewsItem;

import java.util.Comparator;

// Sorts articles in descending order.
public final class ArticleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((NewsItem) second).getPubDate(), ((NewsItem) first).getPubDate());
    }
}
