/*
 * Serializable value for one image: its source URL and alt text, both required to be non-null. Two
 * instances are equal when both fields match.
 */
package app.network2;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ImageInfo implements Serializable {
    private final String alt;
    private final String src;

    public ImageInfo(String src, String alt) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(alt, "alt");
        this.src = src;
        this.alt = alt;
    }

    public final String getAlt() {
        return alt;
    }

    public final String getSrc() {
        return src;
    }

    public String toString() {
        return "ImageInfo(src=" + src + ", alt=" + alt + ")";
    }

    /**
     * For a src hash of 2 and an alt hash of 5, the result is 2*31+5 = 67.
     */
    public int hashCode() {
        return (this.src.hashCode() * 31) + this.alt.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageInfo)) {
            return false;
        }
        ImageInfo imageInfo = (ImageInfo) other;
        if (!Intrinsics.areEqual(this.src, imageInfo.src)) {
            return false;
        }
        return Intrinsics.areEqual(this.alt, imageInfo.alt);
    }
}
