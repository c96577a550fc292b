/*
 * Abstract raw HashMap type that adds no members of its own.
 */
package app.cache;

import java.util.HashMap;

public abstract class CacheMap extends HashMap{}
