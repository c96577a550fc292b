/*
 * Quote parser that first builds the common fields through QuoteParserHelpers. It then adds price,
 * change, 52-week range, earnings, P/E ratios and name from the same JSON object.
 */
package app.quote;


import org.json.JSONObject;

public final class DetailedQuoteParser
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

        Quote quote = parseBasic(json);
        // With no symbol there is no quote, so the extra fields are not read.
        if(quote == null)return null;

        quote.setChange(json.optDouble("regularMarketChange", 0));
        quote.setPercentChange(json.optDouble("regularMarketChangePercent", 0));
        quote.setCurrentPrice(json.optDouble("regularMarketPrice", 0));
        // A missing field defaults to 0 or the empty string. The name has its escaped ampersands
        // restored, so "A &amp; B" becomes "A & B".
        quote.setDescription(json.optString("longName", "").replace("&amp;", "&"));
        quote.setFiftyTwoWeekLow(json.optDouble("fiftyTwoWeekLow", 0));
        quote.setFiftyTwoWeekHigh(json.optDouble("fiftyTwoWeekHigh", 0));
        quote.setEarningsPerShare(json.optDouble("epsTrailingTwelveMonths", 0));
        quote.setForwardPE(json.optDouble("forwardPE", 0));
        quote.setPeRatio(json.optDouble("trailingPE", 0));
        quote.setCurrency(json.optString("currency", ""));

        return quote;

    }

    public Quote parseBasic(JSONObject json){
        return QuoteParserHelpers.parseQuote(this, json);
    }
}
