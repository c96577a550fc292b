/*
 * Abstract base that keeps the name passed to its constructor in a final, package-private field.
 */
package app.base;

public abstract class Named {
    final String name;

    public Named(String name) {
        this.name = name;
    }
}
