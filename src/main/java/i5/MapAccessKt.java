/*
 * Strict map lookup: an ImplicitDefaultMap answers through its own default, and any other map
 * throws when the key is absent.
 */
package i5;

import java.util.Map;
import java.util.NoSuchElementException;

import t5.Intrinsics;

abstract class MapAccessKt {

   public static final Object getValueOrThrow(Map map, Object object) {
      Intrinsics.f(map, "<this>");
      if (map instanceof ImplicitDefaultMap) {
         return ((ImplicitDefaultMap)map).getOrImplicitDefault(object);
      }
      Object value = map.get(object);
      // A null value counts as present when the key exists. A key mapped to null returns null,
      // while a key that is absent throws NoSuchElementException.
      if (value == null && map.containsKey(object) == false) {
         throw new NoSuchElementException("Key " + object + " is missing in the map.");
      }
      return value;
   }

}
