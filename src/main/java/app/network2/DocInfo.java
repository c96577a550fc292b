/*
 * Pairs a parsed jsoup Document with the images extracted from it, as returned by
 * ArticleParser.extractImages. Both parts are required to be non-null.
 */
package app.network2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.nodes.Document;

public final class DocInfo {
    private final Document doc;
    private final List<ImageInfo> images;

    public DocInfo(Document doc, List<ImageInfo> images) {
        Intrinsics.checkNotNullParameter(doc, "doc");
        Intrinsics.checkNotNullParameter(images, "images");
        this.doc = doc;
        this.images = images;
    }

    public final Document getDoc() {
        return this.doc;
    }

    public final List<ImageInfo> getImages() {
        return this.images;
    }

    public String toString() {
        return "DocInfo(doc=" + this.doc + ", images=" + this.images + ")";
    }

    /**
     * The document hash times 31 plus the images hash; hashes of 3 and 4 give 97.
     */
    public int hashCode() {
        return (this.doc.hashCode() * 31) + this.images.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DocInfo)) {
            return false;
        }
        DocInfo docInfo = (DocInfo) other;
        if (!Intrinsics.areEqual(this.doc, docInfo.doc)) {
            return false;
        }
        return Intrinsics.areEqual(this.images, docInfo.images);
    }

}
