/*
 * Reads the two navigation arguments for the detail screen, a long index id and an Index object,
 * out of a Bundle. The constructor is private, so fromBundle is the only way to build an instance.
 * fromBundle checks that each key is present, stores each value in one shared map, and throws as
 * soon as a key is missing. The getters read back from that map, and equals, hashCode and toString
 * go through the getters.
 */
package app.detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.talnenix.meldetro.model.Index;

import java.io.Serializable;
import java.util.HashMap;

public class DetailFragmentArgs implements NavArgs {
  /**
   * Keyed by "indexId" and "index"; fromBundle either puts both keys or throws, so getIndexId
   * never unboxes a missing value.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private DetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static DetailFragmentArgs fromBundle(Bundle bundle) {
    DetailFragmentArgs __result = new DetailFragmentArgs();
    // Gives the bundle this app's class loader so that an Index stored as a Parcelable or
    // Serializable of an app class can be unmarshalled.
    bundle.setClassLoader(DetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("indexId")) {
      long indexId;
      indexId = bundle.getLong("indexId");
      __result.arguments.put("indexId", indexId);
    } else {
      // indexId is checked before index, so a bundle missing both reports indexId.
      throw new IllegalArgumentException("Required argument \"indexId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("index")) {
      Index index;
      // The test is on the Index class, not on the stored value, so it gives the same answer for
      // every bundle.
      if (Parcelable.class.isAssignableFrom(Index.class) || Serializable.class.isAssignableFrom(Index.class)) {
        index = (Index) bundle.get("index");
      } else {
        throw new UnsupportedOperationException(Index.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("index", index);
    } else {
      throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Index getIndex() {
    return (Index) arguments.get("index");
  }

  @SuppressWarnings("unchecked")
  public long getIndexId() {
    return (long) arguments.get("indexId");
  }


  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DetailFragmentArgs that = (DetailFragmentArgs) object;
    if (arguments.containsKey("indexId") != that.arguments.containsKey("indexId")) {
      return false;
    }
    if (getIndexId() != that.getIndexId()) {
      return false;
    }
    if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
      return false;
    }
    if (getIndex() != null ? !getIndex().equals(that.getIndex()) : that.getIndex() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the long into an int by XOR of its high and low 32 bits; for indexId 5 this gives 5,
    // so result becomes 31 + 5 = 36.
    result = 31 * result + (int) (getIndexId() ^ (getIndexId() >>> 32));
    result = 31 * result + (getIndex() != null ? getIndex().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DetailFragmentArgs{"
        + "indexId=" + getIndexId()
        + ", index=" + getIndex()
        + "}";
  }
}
