/*
 * Fixed set of time range constants, D5 through Y10 plus NOW.
 */
package app.dividend3;

public enum TimeRange {
    D5,
    M1,
    M3,
    M6,
    Y1,
    Y5,
    Y10,
    NOW
}
