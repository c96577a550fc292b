/*
 * Holds a single compile-time int constant named themeRes.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int themeRes = 2132017206;

}
