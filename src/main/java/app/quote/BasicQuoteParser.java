/*
 * Quote parser that reads only the common fields. It routes the expiry check, dividend time
 * conversion and parsing to the shared QuoteParserHelpers, so parse gives the same result as
 * parseBasic.
 */
package app.quote;


import org.json.JSONObject;

public final class BasicQuoteParser
        implements QuoteParser{


    @Override
    public boolean isExpired(long dividendDate) {
        return QuoteParserHelpers.isExpired(this, dividendDate);
    }

    @Override
    public long getDividendTimeMillis(long unixTimestamp, long gmtOffsetMilliseconds) {
        return QuoteParserHelpers.toAdjustedMillis(this, unixTimestamp, gmtOffsetMilliseconds);
    }

    @Override
    public Quote parse(JSONObject json){
        return parseBasic(json);
    }

    public Quote parseBasic(JSONObject json){
        return QuoteParserHelpers.parseQuote(this, json);
    }

}
