/*
 * Tells DateViewUpdater which pair of ticker date fields to set.
 */
package fetch;

/**
 * Which dividend date a fetched date stands for: the pay date or the ex-dividend date.
 */
public enum DateType {
    DIVPAY,
    EXDIV
}
