/*
 * Static helpers for number formatting, sign-based colours, console printing and quote removal.
 * Each colour helper parses its hex string with Color.parseColor on every call.
 */
package app.util2;

import android.graphics.Color;

import java.text.NumberFormat;

public abstract class QuoteStripper {


    /**
     * centralizes some often used actions
     * such as string 'cleansing , logging etc'
     */

    public static String positiveColorHex = "#69f0ae";
    public static String neutralColorHex = "#808080";
    public static String negativeColorHex = "#ff5252";

    public static String formatNumber(float value) {
        // Uses the default locale's grouping and decimal marks, e.g. 1234.5f prints as "1,234.5"
        // in US English.
        return NumberFormat.getInstance().format(value);
    }

    public static int yieldColor(double yield_percent) {
        int red = Color.parseColor(negativeColorHex);
        int darkBlue = Color.parseColor(positiveColorHex);
        // Zero, and NaN, which fails the less-than test, both get the positive colour.
        return !(yield_percent < 0) ? darkBlue : red;
    }

    public static int redColor() {
        return Color.parseColor("#FF5D5D");
    }

    public static int grayColor() {
        return Color.parseColor(neutralColorHex);

    }
    public static int limeColor(){
    return Color.parseColor("#A1E419");}

    public static void printLine(String str) {
        System.out.println(str);
    }


    /**
     * removes double quotes; empty, null and "N/A" give an empty string
     */
    public static String stripQuotes(String data) {
        if (data != null && !data.isEmpty() && !data.equals("N/A")) {
            // Removes every double quote, wherever it appears, not just at the ends.
            return data.replace("\"", "");
        }
        return "";
    }


}
