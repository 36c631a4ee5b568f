/*
 * Holds the given values in order and reads them back by index; get throws for an index outside
 * them.
 */
package com.baijiayun.liveuibase.toolbox.browser;

/**
 * Values sent together as one event of the room's windows (e.g. the id of the window to close).
 */
public class Tuple {
    private final Object[] values;

    public Tuple(Object... values) {
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }
}
