package indexes;

/**
 * The group of market indexes that fragment_indexes binds as its "indexList" variable.
 */
public final class IndexGroup {
}
