/*
 * Turns an RSS response string into a list of NewsItem objects in a single pull-parser pass. It
 * collects the fields of each item element and converts the item's date text when the closing item
 * tag arrives.
 */
package feed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rss.NewsItem;

/**
 * Reads the items of an RSS 2.0 feed (title, link, description, pubDate in RFC 822 form).
 */
public final class FeedParser {

    public List<NewsItem> parse(String response) throws XmlPullParserException, IOException {
        List<NewsItem> items = new ArrayList<>();
        // A null response gives an empty list; parser errors on malformed XML propagate to the
        // caller.
        if (response == null) {
            return items;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(response));
        String title = null, link = null, description = null, pubDate = null;
        // Child tags are read only inside an item, so a channel-level title or link is never taken
        // for an item's.
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    inItem = true;
                    // Clears the previous item's fields, so a tag missing from this item leaves
                    // null instead of carrying over.
                    title = link = description = pubDate = null;
                } else if (inItem && "title".equals(name)) {
                    // nextText moves the parser to the element's end tag, so the loop's next call
                    // continues after it.
                    title = parser.nextText().trim();
                } else if (inItem && "link".equals(name)) {
                    link = parser.nextText().trim();
                } else if (inItem && "description".equals(name)) {
                    description = parser.nextText().trim();
                } else if (inItem && "pubDate".equals(name)) {
                    pubDate = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                inItem = false;
                // The item is added even when tags are missing, so any of its fields may be null.
                items.add(new NewsItem(title, link, description, parseDate(pubDate)));
            }
        }
        return items;
    }

    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The English locale lets names like Mon and Jan parse whatever the device language;
            // text in any other form gives a null date.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
