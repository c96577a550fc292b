package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

/**
 * Helpers for moving {@link Payload} instances across Android components through a {@link Bundle}.
 */
public abstract class ParcelBundles {

  /**
   * Convert a {@link Parcelable} produced by {@link ParcelImpl} back into a payload.
   *
   * @param container Parcelable container emitted by {@link #toParcel(Payload)}.
   * @return Unwrapped payload.
   * @throws IllegalArgumentException if the parcelable is not a payload container.
   */
  public static Payload fromParcel(Parcelable container) {
    // Only a ParcelImpl can be unwrapped; null fails the instanceof test and also reaches the
    // throw.
    if (container instanceof ParcelImpl) {
      return ((ParcelImpl) container).getVersionedParcel();
    }
    throw new IllegalArgumentException("Invalid parcel");
  }

  /**
   * Retrieve a payload from a bundle.
   *
   * @param bundle Source bundle that may contain the payload.
   * @param key    Key used to store the payload.
   * @return Payload instance or {@code null} when missing or corrupt.
   */
  public static Payload readFromBundle(Bundle bundle, String key) {
    try {
      // The value under the key is the namespacing Bundle from writeToBundle, not the ParcelImpl
      // itself.
      Bundle container = bundle.getParcelable(key);
      if (container == null) {
        return null;
      }
      // The inner Bundle needs this class loader so that the ParcelImpl inside it can be
      // unparcelled with app classes.
      container.setClassLoader(ParcelBundles.class.getClassLoader());
      // "a" must match the key used in writeToBundle.
      return fromParcel(container.getParcelable("a"));
    } catch (RuntimeException e) {
      return null;
    }
  }

  /**
   * Store a payload inside a bundle using an inner bundle for namespacing.
   *
   * @param bundle  Target bundle to mutate.
   * @param key     Key to store the payload container at.
   * @param payload Payload to persist.
   */
  public static void writeToBundle(Bundle bundle, String key, Payload payload) {
    // A null payload leaves the bundle untouched, so a later read of the key returns null.
    if (payload == null) {
      return;
    }
    Bundle container = new Bundle();
    container.putParcelable("a", toParcel(payload));
    bundle.putParcelable(key, container);
  }

  /**
   * Wrap a payload into a {@link Parcelable} container.
   *
   * @param payload Payload to wrap.
   * @return Parcelable representation for the payload.
   */
  public static Parcelable toParcel(Payload payload) {
    return new ParcelImpl(payload);
  }
}
