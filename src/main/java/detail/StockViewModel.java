/*
 * Navigation arguments holder: fromBundle reads and checks the required stock into a map, getStock
 * reads it back, toBundle writes it as a Parcelable, and equality and hash depend on the stock
 * alone.
 */
package detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.talnenix.meldetro.model.Stock;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Typed view of the stock detail screen's navigation arguments: the required "stock".
 */
public class StockViewModel implements NavArgs {
  private final HashMap arguments = new HashMap();

  private StockViewModel() {
  }

  @SuppressWarnings("unchecked")
  public static StockViewModel fromBundle(Bundle bundle) {
    StockViewModel __result = new StockViewModel();
    // The class loader is set so that a parcelled Stock can be rebuilt with the app's classes.
    bundle.setClassLoader(StockViewModel.class.getClassLoader());
    if (bundle.containsKey("stock")) {
      Stock stock;
      // Checks Stock's type: it must be Parcelable or Serializable to come out of a bundle, else
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(Stock.class) || Serializable.class.isAssignableFrom(Stock.class)) {
        stock = (Stock) bundle.get("stock");
      } else {
        throw new UnsupportedOperationException(Stock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key with a null value is rejected as well as a missing key, so getStock never
      // returns null for an instance from fromBundle.
      if (stock == null) {
        throw new IllegalArgumentException("Argument \"stock\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("stock", stock);
    } else {
      throw new IllegalArgumentException("Required argument \"stock\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public Stock getStock() {
    return (Stock) arguments.get("stock");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("stock")) {
      // Written only when the map holds a stock, which is always true after fromBundle.
      __result.putParcelable("stock", getStock());
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    StockViewModel that = (StockViewModel) object;
    return getStock() != null ? getStock().equals(that.getStock()) : that.getStock() == null;
  }

  @Override
  public int hashCode() {
    // A null stock hashes to 31, matching equals, which treats two null stocks as equal.
    return 31 + (getStock() != null ? getStock().hashCode() : 0);
  }

  @Override
  public String toString() {
    return "StockViewModel{stock=" + getStock() + "}";
  }
}
