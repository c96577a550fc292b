/*
 * Immutable pair of a crumb and its cookie string, compared by value on both fields.
 */
package app.cookie;

import java.util.Objects;

public final class CookieCrumb {
    private final String crumb;
    private final String cookie;

    public final String getCrumb() {
        return this.crumb;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public CookieCrumb(String crumb, String cookie) {
        super();
        this.crumb = crumb;
        this.cookie = cookie;
    }

    public String toString() {
        return "CookieCrumb(crumb=" + this.crumb + ", cookie=" + this.cookie + ")";
    }

    public int hashCode() {
        // Combines the field hashes as crumb hash times 31 plus cookie hash. Pairs that equals
        // treats as equal therefore hash alike.
        return this.crumb.hashCode() * 31 + this.cookie.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise only a CookieCrumb with an equal crumb
        // and cookie is equal, and null or any other type is not.
        if (this != other) {
            if (other instanceof CookieCrumb) {
                CookieCrumb that = (CookieCrumb)other;
                if (Objects.equals(this.crumb, that.crumb) && Objects.equals(this.cookie, that.cookie)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
