/*
 * Downloads a web page with jsoup and turns it into a CachedItem holding cleaned article HTML, its
 * images and an optional follow-up link. parseArticleWithSelector drives the flow: fetchDocument
 * loads the page, findContinueLink looks for a "Continue reading" button, and
 * selectArticleElements picks the article body by CSS selector. When the selector finds nothing,
 * selectParagraphs gathers paragraph tags instead, following a meta refresh redirect through
 * findRefreshRedirect if the page has none. extractImages then strips every img tag from the
 * chosen HTML and returns the images separately. The class keeps no mutable state, so calls do not
 * affect each other.
 */
package app.network2;

import java.util.Objects;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ArticleParser {
    private final String tag = "KJsoupUtil";

    public ArticleParser() {
    }

    /**
     * Chooses the fallback paragraphs. For links containing one fixed host name, only p tags
     * inside a fixed container are used. Otherwise every p tag on the page is used, or, when the
     * page has none, every p tag on the page its meta refresh tag points to.
     */
    private final Elements selectParagraphs(Document doc, String link) throws IOException, URISyntaxException {
        Elements paragraphs;
        if (StringsKt.contains(link, "noodls.com", false)) {
            paragraphs = doc.select("#viewNoodl_text_stream p");
        } else {
            paragraphs = doc.select("p");
            Intrinsics.checkNotNull(paragraphs);
            if (!paragraphs.isEmpty()) {
                return paragraphs;
            }
            // Reached only when a regular page has no p tags. If no usable refresh redirect
            // exists, findRefreshRedirect returns null and the not-null check on the next line
            // throws.
            Document paragDoc = findRefreshRedirect(doc);
            Intrinsics.checkNotNull(paragDoc);
            paragraphs = paragDoc.select("p");
        }

        return paragraphs;
    }

    /**
     * Parses the HTML fragment and records an ImageInfo for each img whose alt passes isValidAlt.
     * Every img is removed from the document whether or not it is kept, so the returned DocInfo
     * holds HTML without images plus the separate image list. src falls back to data-src when
     * empty, and if both are empty an empty src is kept.
     */
    public final DocInfo extractImages(String html) {
        Intrinsics.checkNotNullParameter(html, "html");
        List<ImageInfo> images = new ArrayList<>();
        Document doc = Jsoup.parse(html);
        Elements imags = doc.select("img");
        for (Element img : imags) {
            String src = img.attr("src");
            Intrinsics.checkNotNullExpressionValue(src, "src");
            if (src.length() == 0) {
                src = img.attr("data-src");
            }
            String alt = img.attr("alt");
            Intrinsics.checkNotNullExpressionValue(alt, "alt");
            if (isValidAlt(alt)) {
                Intrinsics.checkNotNullExpressionValue(src, "src");
                images.add(new ImageInfo(src, alt));
            }
            // The selected Elements is a separate list, so removing nodes from the document does
            // not shorten the loop.
            img.remove();
        }
        // Keep only the first image for each alt text
        HashSet<String> seen = new HashSet<>();
        List<ImageInfo> result = new ArrayList<>();
        for (ImageInfo image : images) {
            // Set.add returns false for an alt already seen. For example, alts A, A, B keep the
            // first A and the B, and an empty alt counts as one key like any other.
            boolean add = seen.add(image.getAlt());
            if (add) {
                result.add(image);
            }
        }
        Intrinsics.checkNotNullExpressionValue(doc, "doc");
        return new DocInfo(doc, result);
    }

    /**
     * Uses the default body selector. guid must be a fetchable URL because it goes straight to
     * Jsoup.connect.
     */
    public final CachedItem parseArticle(String guid, String errorMsg) throws IOException, URISyntaxException {
        Intrinsics.checkNotNullParameter(guid, "guid");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        return parseArticleWithSelector(guid, "div.caas-body", errorMsg);
    }

    /**
     * Returns the article for the URL in guid. If the selector matches, the first match's inner
     * HTML with scripts removed is used; otherwise the filtered paragraphs are joined with single
     * spaces. Either string then goes through extractImages, and the continue link from the
     * fetched page is stored with it. Network and URL failures propagate as exceptions.
     */
    public final CachedItem parseArticleWithSelector(String guid, String selector, String errorMsg) throws IOException, URISyntaxException {
        Intrinsics.checkNotNullParameter(guid, "guid");
        Intrinsics.checkNotNullParameter(selector, "selector");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");

        Elements paragraphs;

        Document doc;
        String link;
        Ref.ObjectRef<String> contentRef = new Ref.ObjectRef<>();
        doc = fetchDocument(guid);
        // Taken from the originally fetched page, never from a redirect target, and null when no
        // such button exists.
        link = findContinueLink(doc);
        String contents = null;
        System.out.println("link: " + link);
        Elements elems = selectArticleElements(doc, selector);
        if (!Objects.equals(elems, null) && elems.size() > 0) {
            // Only the first matching element is used, even when the selector matches several.
            contents = elems.first().html();
            Intrinsics.checkNotNullExpressionValue(contents, "html");
            // Newlines become spaces first so the regex, whose dot does not cross line breaks, can
            // match multi-line scripts. Each script is removed up to its own </script>.
            String str = new Regex("(<script.*?</script>)").replace(StringsKt.replace(contents, "\n", " ", false), "");
            contentRef.element = str;

        } else {
            // guid doubles as the link used for the host check in selectParagraphs.
            paragraphs = selectParagraphs(doc, guid);
            System.out.println("parag size:" + paragraphs.size());
            List<String> paragraphHtml = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paragraphs, 10));
            Iterator<Element> i = paragraphs.iterator();
            Element paragraph = null;
            while (i.hasNext()) {
                paragraph = i.next();
                String s = paragraph.toString();
                paragraphHtml.add(s);
            }
            List<String> filtered = new ArrayList<>();
            String item = null;
            for (Iterator<String> i1 = paragraphHtml.iterator(); i1.hasNext(); ) {
                String element = i1.next();
                item = element;
                Intrinsics.checkNotNullExpressionValue(item, "it");
                // A paragraph is dropped if its full markup, attributes included, contains any of
                // these four fragments; matching is case-sensitive.
                boolean bool = StringsKt.contains(item, "script", false) || StringsKt.contains(item, "{@context", false) || StringsKt.contains(item, "LineClamp", false) || StringsKt.contains(item, "Ta(c)", false);
                if (!bool) {
                    filtered.add(element);
                }
            }
            Iterator<String> it = filtered.iterator();
            // Like a reduce, this throws when the page had no paragraphs or all of them were
            // filtered out, so an empty page surfaces as an exception rather than as empty
            // content.
            if (!it.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            String content = it.next();
            while (it.hasNext()) {
                String p = it.next();
                // Paragraphs p1, p2 and p3 become "p1 p2 p3", with no other separator.
                content = content + " " + p;
            }
            contentRef.element = content;
        }
        if (contentRef.element == null) {
            return null;
        } else {
            // Images are split off here, so the stored HTML never contains img tags.
            DocInfo docInfo = extractImages(contentRef.element);
            String html = docInfo.getDoc().html();
            Intrinsics.checkNotNullExpressionValue(html, "docInfo.doc.html()");
            List<ImageInfo> list = docInfo.getImages();
            CachedItem articleInfo = new CachedItem(html, list, link);

            return articleInfo;
        }
    }

    /**
     * Loads the page with an 18100 ms timeout; jsoup throws on a timeout or an HTTP error status.
     */
    private final Document fetchDocument(String guid) throws IOException {
        Connection timeout = Jsoup.connect(guid).timeout(18100);
        Document document = timeout.get();
        Intrinsics.checkNotNullExpressionValue(document, "timeout.get()");
        return document;
    }

    /**
     * Follows the first meta refresh tag whose content has the form delay; url=target. A relative
     * target is resolved against the document's location, and the target is fetched with jsoup's
     * default settings. Returns null when there is no such tag, when the first matching tag holds
     * only a delay, or when no tag matches the pattern.
     */
    public final Document findRefreshRedirect(Document doc) throws IOException, URISyntaxException {
        Intrinsics.checkNotNullParameter(doc, "doc");
        Elements metas = doc.select("html head meta[http-equiv=refresh]");
        for (Iterator<Element> i = metas.iterator(); i.hasNext(); ) {
            Element meta = i.next();
            // The pattern is case-insensitive and dot-all, so the target may span lines. For
            // example, "5; url='next.html'" gives group 1 'next.html', while "5" alone matches
            // with group 1 null.
            Matcher m = Pattern.compile("(?si)\\d+;\\s*url=(.+)|\\d+").matcher(meta.attr("content"));
            if (!m.matches())
                continue;
            if (m.group(1) != null) {
                String link = m.group(1);
                Intrinsics.checkNotNullExpressionValue(link, "m.group(1)");
                // Removes every single quote in the target, not only the ones at its ends.
                String link2 = StringsKt.replace(link, "'", "", false);
                // Without a location the target is used as given, so it must already be absolute
                // for URI and Jsoup.connect to accept it.
                if (!doc.location().isEmpty()) {
                    link2 = new URL(new URL(doc.location()), link2).toString();
                }
                return Jsoup.connect(new URI(link2).toString()).get();
            }
            // A delay-only refresh ends the search, and later meta tags are not examined.
            break;
        }

        return null;
    }

    /**
     * Runs the selector on the page. The fallback to the refresh target's article elements applies
     * only when the selection result is null.
     */
    private final Elements selectArticleElements(Document doc, String selector) throws IOException, URISyntaxException {
        Elements refreshElems = null;
        Elements elems = doc.select(selector);
        if (elems == null) {
            Document refreshedDoc;
            if (!Objects.equals((refreshedDoc = findRefreshRedirect(doc)), null)) {
                refreshElems = refreshedDoc.select("article");
            }
            elems = refreshElems;
        }

        return elems;
    }

    /**
     * Rejects only this exact alt text, compared case-sensitively. Every other alt, including an
     * empty one, is kept.
     */
    public final boolean isValidAlt(String alt) {
        Intrinsics.checkNotNullParameter(alt, "alt");
        return !Intrinsics.areEqual(alt, "Cision");
    }

    /**
     * Returns the raw href of the first button-styled anchor whose trimmed text is exactly
     * "Continue reading", or null when none matches. The href is not resolved to an absolute URL.
     */
    public final String findContinueLink(Document doc) {
        Elements links;

        Intrinsics.checkNotNullParameter(doc, "doc");
        String link = null;
        links = doc.select("a.link.caas-button");
        if (Objects.equals(links, null)) {
            return null;
        }
        String blah ="links caas-button size : " + links.size();
        System.out.println(blah);
        for (Element a : links) {
            String s = a.text();
            Intrinsics.checkNotNullExpressionValue(s, "a.text()");
            String str9 = StringsKt.trim(s).toString();
            if (Intrinsics.areEqual(str9, "Continue reading")) {
                link = a.attr("href");
                break;
            }
        }

        return link;
    }
}
