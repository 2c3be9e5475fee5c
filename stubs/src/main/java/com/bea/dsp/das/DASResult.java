package com.bea.dsp.das;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the data services platform's result of a call (stubs/, see README.md): the items
 * the server returned, as data objects, BigInteger or String.
 */
public class DASResult<T> {

    private final Iterator<?> items;

    DASResult(List<?> items) {
        this.items = items.iterator();
    }

    public boolean hasNext() {
        return items.hasNext();
    }

    @SuppressWarnings("unchecked")
    public T next() {
        return (T) items.next();
    }

    public void dispose() {
    }

    @SuppressWarnings("unchecked")
    public <U> DASResult<U> setGenericClass(Class<U> itemClass) {
        return (DASResult<U>) this;
    }
}
