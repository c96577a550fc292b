/*
 * Every field is final and set once in the constructor, and the getters only read them back. The
 * class is Serializable so an item can go wherever Java serialization is used, and every field
 * type supports that.
 */
package rss;

import java.io.Serializable;
import java.util.Date;

/**
 * One headline of an RSS feed: title, link to the article, summary and publication date (null
 * when the feed gives none or an unreadable one).
 */
public class NewsItem implements Serializable {
    private final String title;
    private final String link;
    private final String description;
    /**
     * May be null; getPubDate returns it as is.
     */
    private final Date pubDate;

    public NewsItem(String title, String link, String description, Date pubDate) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public Date getPubDate() {
        return pubDate;
    }
}
