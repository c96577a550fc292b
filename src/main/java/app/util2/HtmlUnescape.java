/*
 * Turns the named and numeric HTML apostrophe entities back into a plain apostrophe and leaves
 * every other entity as it is.
 */
package app.util2;

public abstract class HtmlUnescape {
    public static String unescapeApostrophes(String psxLine) {
        String apos = "&apos;";
        String numericApos = "&#39;";
        psxLine = psxLine.replace(apos, "'");
        psxLine = psxLine.replace(numericApos, "'");

        return psxLine;
    }

}
