/*
 * Copies the object with Object.clone, then gives the copy its own items list holding the same
 * elements, so adding to or removing from either list leaves the other alone.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CloneableItemList implements Cloneable {

    public ArrayList items = null;

    @SuppressWarnings("unchecked")
    public CloneableItemList copy()
    {
        try {
            final CloneableItemList clone =
                    (CloneableItemList) super.clone();

            final ArrayList items = this.items;
            if (items != null) {
                clone.items = new ArrayList();
                for (int i = 0, size = items.size(); i < size; i++) {
                    clone.items.add(items.get(i));
                }
            }

            return clone;
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so clone should not throw here.
            throw new AssertionError();
        }
    }
}
