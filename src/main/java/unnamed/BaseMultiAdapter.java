/*
 * Keeps the given MultiItem list by reference for subclasses. They return, from
 * createDefaultViewHolder, the one holder that shows every item.
 */
package unnamed;

import java.util.List;

/**
 * Base of adapters over MultiItem&lt;A&gt;s whose default holder shows B's.
 */
public abstract class BaseMultiAdapter<A, B> {

    protected final List<MultiItem<A>> items;

    public BaseMultiAdapter(List<MultiItem<A>> items) {
        this.items = items;
    }

    /** The holder that shows all the items. */
    public abstract Object createDefaultViewHolder();
}
