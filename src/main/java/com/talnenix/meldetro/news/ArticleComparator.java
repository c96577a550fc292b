package com.talnenix.meldetro.news;

import c.b.a.a.a.a_2;

import java.util.Comparator;

// Sorts articles in descending order.
public final class ArticleComparator<T> implements Comparator<T> {
    /**
     * Arguments are passed to the comparison in swapped order, which gives the descending order.
     */
    @Override
    public final int compare(T first, T second) {
        return d.h.a_2.c(((a_2) second).e(), ((a_2) first).e());
    }
}
