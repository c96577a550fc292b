/*
 * Facade of static map helpers. Each method passes its arguments straight to a method of h0_2,
 * i0_2 or k0_2 and returns that method's result unchanged.
 */
package i5;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import h5.Pair;
import i5.h0_2;
import i5.i0_2;
import i5.k0_2;
import z5.Sequence;

public abstract class MapsKt extends k0_2 {

    /**
     * build, createMap, mapCapacity and toSortedMap are routed to h0_2.
     */
    public static Map build(Map map) {
        return h0_2.b(map);
    }

    public static Map createMap() {
        return h0_2.c();
    }

    public static int mapCapacity(int size) {
        return h0_2.d(size);
    }

    public static SortedMap toSortedMap(Map map, Comparator comparator) {
        return h0_2.g(map, comparator);
    }

    /**
     * emptyMap through toMutableMap are routed to i0_2.
     */
    public static Map emptyMap() {
        return i0_2.h();
    }

    public static Object getValue(Map map, Object key) {
        return i0_2.i(map, key);
    }

    public static HashMap hashMapOf(Pair... pairs) {
        return i0_2.j(pairs);
    }

    public static Map mapOf(Pair... pairs) {
        return i0_2.k(pairs);
    }

    public static Map mutableMapOf(Pair... pairs) {
        return i0_2.l(pairs);
    }

    public static Map plus(Map map, Pair pair) {
        return i0_2.n(map, pair);
    }

    public static Map toMap(Iterable iterable) {
        return i0_2.q(iterable);
    }

    public static Map toMutableMap(Map map) {
        return i0_2.s(map);
    }

    public static Sequence asSequence(Map map) {
        // asSequence calls the superclass k0_2 by name.
        return k0_2.v(map);
    }
}
