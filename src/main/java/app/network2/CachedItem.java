/*
 * Serializable value holding an article's cleaned HTML, its image list and an optional
 * continue-reading link, with equality over all three.
 */
package app.network2;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CachedItem implements Serializable {

    private String contents;
    private List<ImageInfo> images;

    /**
     * May be null, unlike contents and images, which the constructor rejects when null.
     */
    private final String link;

    public CachedItem(String contents, List<ImageInfo> images, String link) {
        Intrinsics.checkNotNullParameter(contents, "contents");
        Intrinsics.checkNotNullParameter(images, "images");
        this.contents = contents;
        this.images = images;
        this.link = link;
    }

    public final String getContents() {
        return contents;
    }

    public final List<ImageInfo> getImages() {
        return images;
    }


    public String toString() {
        return "ArticleInfo(contents=" + contents + ", images=" + images + ", link=" + link + ")";
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31, counting a null link as 0. For example, a
        // contents hash of 1, an images hash of 2 and a null link give (1*31+2)*31+0 = 1023.
        return ((this.contents.hashCode() * 31) + this.images.hashCode()) * 31 + (link == null ? 0 : link.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CachedItem)) {
            return false;
        }
        CachedItem other = (CachedItem) obj;
        if (!Intrinsics.areEqual(this.contents, other.contents)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.images, other.images)) {
            return false;
        }
        return Intrinsics.areEqual(this.link, other.link);
    }
}
