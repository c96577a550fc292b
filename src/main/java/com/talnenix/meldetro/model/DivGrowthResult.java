/*
 * Holds two package-private growth figures, both starting at 0.0, with no methods.
 */
package com.talnenix.meldetro.model;

public class DivGrowthResult {
     double mAvg5Year = 0.0;
     double mCompoundAvg3Year = 0.0;
}
