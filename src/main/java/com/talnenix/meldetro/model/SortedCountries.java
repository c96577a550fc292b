/*
 * fetch returns a new list holding Countries.getCountries() sorted by name with Kotlin's stable
 * sortedWith, so countries with equal names keep their original order.
 */
package com.talnenix.meldetro.model;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class SortedCountries {
    public final List<Country> fetch() {
        // Countries ordered by name
        return CollectionsKt.sortedWith((Iterable) Countries.getCountries(), new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // compareValues puts a null name before any non-null name.
                return ComparisonsKt.compareValues(((Country) a).getName(), ((Country) b).getName());
            }
        });
    }
}
