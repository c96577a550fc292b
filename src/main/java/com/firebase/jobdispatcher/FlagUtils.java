package com.firebase.jobdispatcher;

/**
 * Utilities that are used to easily assist in flag manipulation.
 */
public abstract class FlagUtils {

  /**
   * An array of all possible flags to be split upon.
   */
  static final int[] FLAG_VALUES = {2, 1, 4, 8};

  /**
   * Combine several flags into a singular int using bitwise OR.
   */
  static int combine(int[] flags) {
    // A null array combines to 0, the same as no flags.
    if (flags == null) {
      return 0;
    }
    int flag = 0;
    for (int f : flags) {
      flag |= f;
    }
    return flag;
  }

  /**
   * Split the given int back up into the flags of {@link #FLAG_VALUES} that are set in it, undoing
   * {@link #combine(int[])}.
   *
   * The returned array is exactly as long as the number of flags found.
   */
  static int[] splitFlags(int flags) {
    int bitCount = 0;
    // The first pass counts matches so the output array can be sized exactly.
    for (int f : FLAG_VALUES) {
      if ((flags & f) == f) {
        bitCount++;
      }
    }

    int[] out = new int[bitCount];
    int bitIndex = 0;
    // Output follows FLAG_VALUES order, so 3 splits into {2, 1}. Bits outside 1, 2, 4 and 8 are
    // dropped.
    for (int f : FLAG_VALUES) {
      if ((flags & f) == f) {
        out[bitIndex++] = f;
      }
    }

    return out;
  }
}
