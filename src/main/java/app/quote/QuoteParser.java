/*
 * Contract for turning one quote JSON object into a Quote, plus helpers that both parsers share.
 * parseQuote needs a symbol and copies the dividend, yield, beta and market fields with zero
 * defaults. It sets the dividend date only when the parser's expiry check passes. Each parser
 * supplies the time conversion and expiry check by routing back to toAdjustedMillis and isExpired.
 */
package app.quote;

import app.util2.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public interface QuoteParser {

	boolean isExpired(long dividendDate);

	long getDividendTimeMillis(long unixTimestamp, long gmtOffsetMilliseconds);

	Quote parse(JSONObject json);

    abstract class  QuoteParserHelpers{


        public static Quote parseQuote(QuoteParser parser, JSONObject json){
            final String symbol = json.optString("symbol", "");
            // An absent or empty symbol yields null, which callers must handle.
            if(symbol.length() == 0) return null;

            Quote quote = new Quote(symbol);

            quote.setCurrency(json.optString("currency"));
            quote.setTrailingDividend(json.optDouble("trailingAnnualDividendRate", 0.0));
            quote.setTrailingAnnualDividendYield(json.optDouble("trailingAnnualDividendYield", 0.0));
            quote.setDividend(json.optDouble("dividendRate", 0.0));
            quote.setYield(json.optDouble("dividendYield", 0.0));
            // Forward dividend rate and yield read the same keys as dividend and yield, so each
            // pair holds equal values.
            quote.setForwardDividendRate(json.optDouble("dividendRate", 0.0));
            quote.setForwardDividendYield(json.optDouble("dividendYield", 0.0));
            quote.setBeta(json.optDouble("beta", 0.0));
            quote.setMarketState(json.optString("marketState"));

            quote.setMarketTime(json.optLong("regularMarketTime", 0));
            final long dividendTime = parser.getDividendTimeMillis(
                    json.optLong("dividendDate", 0),
                    json.optLong("gmtOffSetMilliseconds", 0)
            );

            // A missing or non-positive dividendDate is converted to 0, the epoch, before this
            // check.
            if(!parser.isExpired(dividendTime))
                quote.setDividendDate(dividendTime);

            return quote;
        }



        public static boolean isExpired(QuoteParser parser, long dividendDateMillis){
            // Expired means more days than getMaxAge (180) have passed since the date.
            return(
                    DateUtils.daysSince(new Date(dividendDateMillis))
                            >
                            QuoteDefaults.Companion.getMaxAge()
            );
        }
        public static long toAdjustedMillis(QuoteParser parser, long unixTimestamp, long gmtOffsetMilliseconds){
            if(unixTimestamp > 0){
                // Seconds become milliseconds, then the offset is subtracted. For example,
                // 1,700,000,000 s with an offset of 3,600,000 gives 1,699,996,400,000 ms.
                return (unixTimestamp * 1000) - gmtOffsetMilliseconds;
            } else{
                return 0;
            }
        }
    }


}
