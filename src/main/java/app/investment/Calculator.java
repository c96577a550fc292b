/*
 * Computes the outcome of a past stock investment. It downloads the ticker's price history and
 * dividend history from the start date, keeps rows up to the end date, and fills a new Investment
 * with start and end prices, shares and values. ShareTracker fixes the starting shares and amount,
 * and compoundReturn then turns every dividend into extra shares. Close prices must be attached to
 * the dividend rows before compounding, because growthFactor reads each row's close.
 */
package app.investment;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public abstract class Calculator {
	
	public static Investment calculateInvestment(Investment i) throws Exception {		
		String urlCSV = PriceHistoryParser.buildCsvUrl(i.getTicker(), i.getStartDate());
		String url = PriceHistoryParser.buildUrl(i.getTicker(), i.getStartDate());
		Investment calculatedInvestment = new Investment();
		try {
			// Download historical price lines
			List<String> priceLines = LineDownloader.downloadLines(url);
			PriceHistoryParser historyParser = new PriceHistoryParser(priceLines);
			// Download dividend lines
			List<String> dividendLines = LineDownloader.downloadLines(urlCSV);
			PriceTable divPriceTable = new PriceTable(dividendLines);
			
			List<Quote> quotes = new DateFilter().filterQuotes(historyParser.getRows(), i.getEndDate());
			// This must run before the dividend rows are filtered and compounded: it copies the
			// same-day quote price into each dividend row's close.
			divPriceTable.attachClosePrices(historyParser.getRows());
			
			List<PriceRecord> divPriceRecords = new DateFilter().filterPrices(divPriceTable.getRows(), i.getEndDate());
			
			// The quotes are treated as newest first. The last element is the start quote, and the
			// first is the latest quote on or before the end date. An empty list throws here and
			// ends in the generic Error message.
			Quote afterQuote = quotes.get(quotes.size()-1);
			Quote beforeQuote = quotes.get(0);
			float startPrice = Float.parseFloat(afterQuote.price); 
			float endPrice = Float.parseFloat(quotes.get(0).price);

			ShareTracker shareTracker = new ShareTracker();
			shareTracker.computeShares(i, afterQuote.price);

			// Example without reinvestment: at a start price of 50 the tracker holds 10000 / 50 =
			// 200 shares. One dividend of 1.00 at a close of 40 adds 200 * 1 / 40 = 5 shares, so
			// endShares is 205, and at an end price of 60 endInvestment is 12300.
			float endShares = compoundReturn(divPriceRecords, ShareTracker.getShareCount(shareTracker));			
			float endInvestment = endShares * (Float.parseFloat(beforeQuote.price));

			String divText = formatTotal(divPriceRecords);
			
			calculatedInvestment.setStartDate(i.getStartDate());
			calculatedInvestment.setEndDate(i.getEndDate());
			calculatedInvestment.setStartPrice(startPrice);
			calculatedInvestment.setEndPrice(endPrice);
			calculatedInvestment.setStartShares(ShareTracker.getShareCount(shareTracker));
			calculatedInvestment.setEndShares(endShares);
			calculatedInvestment.setStartInvestment(ShareTracker.getInvestedAmount(shareTracker));
			calculatedInvestment.setEndInvestment(endInvestment);
			calculatedInvestment.setDividend(divText);
		} catch (Throwable e) {
			// The cause picks the message: FileNotFoundException gives a symbol error,
			// UnknownHostException a connection error, and anything else its own message after an
			// Error: prefix.
			if (e instanceof FileNotFoundException) {
				((FileNotFoundException)e).printStackTrace();
				throw new Exception("Data error. Check your symbol.");
			} else {
				if (e instanceof UnknownHostException) {
					((UnknownHostException)e).printStackTrace();
					throw new Exception("Could not establish a connection");
				} else {
					((Exception)e).printStackTrace();
					throw new Exception("Error:" + ((Exception)e).getMessage());
				}
			}
		}
		return calculatedInvestment;
	}



    public static class ShareTracker {
        private float investedAmount;
        private float shareCount;

        public float computeShares(Investment investment, String price){
            if (investment.isReinvesting()) {
                shareCount = investment.getShares();
                investedAmount = shareCount * Float.parseFloat(price);
            } else {
                // Without reinvestment a fixed amount of 10000 is invested
                investedAmount = 10000.0F;
                shareCount = 10000.0F / Float.parseFloat(price);
            }
            return shareCount;
        }

        static float getInvestedAmount(ShareTracker t) {
            return t.investedAmount;
        }

        static float getShareCount(ShareTracker t) {
            return t.shareCount;
        }

        public ShareTracker() {
            this.investedAmount = 0;
            this.shareCount = 0;
        }

    }

    /**
     * Each dividend buys shares at its own close, so later dividends also pay on shares bought
     * with earlier ones. The stack applies rows from the list's last element to its first, which
     * is oldest first when the rows are newest first.
     */
    private static float compoundReturn(List<PriceRecord> dividends, float startShares){
        float shares = startShares;

        // Iterate in reverse order...
        Stack<PriceRecord> stack = new Stack<PriceRecord>();
        for (PriceRecord event : dividends) {
            stack.push(event);
        }
        while (!stack.empty()) {
            PriceRecord event = stack.pop();

            shares += growthFactor(shares, event);
        }

        return shares;
    }

    /**
     * This returns a count of extra shares, not a ratio: shares times dividend per share, divided
     * by that day's close. For example, 100 * 0.5 / 25 = 2.
     */
    public static float growthFactor(float shares, PriceRecord event){
        return (shares * event.getPrice()) / event.getClose() ;
    }

    private static float sumDividends(List<PriceRecord> divPriceRecords){
        float total = 0;

        for (PriceRecord pr : divPriceRecords) {
            total += pr.getPrice();
        }

        return total;
    }

    /**
     * Sums the dividend per share over the filtered rows, with two decimals in the default locale.
     * For example, 0.50 + 0.52 gives 1.02, and an empty list gives 0.00.
     */
    private static String formatTotal(List<PriceRecord> divPriceRecords){
        return String.format(Locale.getDefault(), "%.2f", sumDividends(divPriceRecords));
    }


} // END OF CLASS
