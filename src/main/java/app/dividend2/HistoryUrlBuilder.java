package app.dividend2;

import java.util.Arrays;
import java.util.Date;

import app.dividend3.FinanceUrls;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class HistoryUrlBuilder {
    private final String monthInterval;
    private final String weekInterval;
    private final String dayInterval;
    private final String logTag;

    /**
     * The cast to int overflows once epoch seconds pass Integer.MAX_VALUE.
     */
    public final int nowSeconds() {
        Date nowDate = new Date();
        long nowInMillis = nowDate.getTime();
        return (int)(nowInMillis / (long)1000);
    }

    /**
     * The history URL format gets the symbol and then the current epoch seconds, in that order.
     */
    public final String buildUrl( String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        int now = this.nowSeconds();
        Object result = new FinanceUrls();
        String format = ((FinanceUrls)result).getHistoryUrl();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = new Object[]{symbol, now};
        result = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
        return (String)result;
    }

    public HistoryUrlBuilder() {
        super();
        this.monthInterval = "1mo";
        this.weekInterval = "1wk";
        this.dayInterval = "1d";
        this.logTag = "UrlStrings";
    }
}
