// Stand-in for androidx.collection's ContainerHelpers: the shared empty arrays.
package collection;

public final class ContainerHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
}
