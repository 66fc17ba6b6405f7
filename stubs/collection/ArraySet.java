// Stand-in for androidx.collection's ArraySet: a set kept in a hash array and a value array, in insertion order.
package collection;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class ArraySet extends AbstractSet {
    public int[] hashes = ContainerHelpers.EMPTY_INTS;
    public Object[] array = ContainerHelpers.EMPTY_OBJECTS;
    public int size;

    public void allocArrays(int capacity) {
        hashes = new int[capacity];
        array = new Object[capacity];
    }

    @Override
    public boolean add(Object value) {
        int hash = Objects.hashCode(value);
        // This stub scans linearly and appends at the end, keeping insertion order; androidx
        // ArraySet keeps hashes sorted and binary-searches them.
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && Objects.equals(array[i], value)) {
                return false;
            }
        }
        if (size == array.length) {
            allocArraysKeeping(Math.max(4, size * 2));
        }
        hashes[size] = hash;
        array[size++] = value;
        return true;
    }

    private void allocArraysKeeping(int capacity) {
        hashes = Arrays.copyOf(hashes, capacity);
        array = Arrays.copyOf(array, capacity);
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(array).subList(0, size).iterator();
    }

    @Override
    public int size() {
        return size;
    }
}
