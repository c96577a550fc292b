package app.quote;

public abstract class QuoteDefaults {

    // Dividend dates older than this are not kept on a quote.
    private static final int maxAge = 180;


    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion(){}

        /**
         * Read by the quote parsers' expiry check; the limit is in days, as compared against
         * DateUtils.daysSince.
         */
        public final int getMaxAge() {
            return maxAge;
        }
    }

}
