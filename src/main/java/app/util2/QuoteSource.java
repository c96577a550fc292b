/*
 * The named sources a quote can be fetched from.
 */
package app.util2;

public enum QuoteSource {
    Nasdaq, Yahoo, MorningStar, MorningStarCode
}
