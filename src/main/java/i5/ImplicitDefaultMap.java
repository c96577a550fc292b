/*
 * Map type that exposes getOrImplicitDefault, which getValueOrThrow calls instead of a plain
 * lookup.
 */
package i5;

import java.util.Map;

interface ImplicitDefaultMap<K, V> extends Map<K, V>, u5.a_2 {

    public V getOrImplicitDefault(K k);
}
