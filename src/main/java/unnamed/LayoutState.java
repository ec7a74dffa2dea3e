/*
 * Mutable holder for size, position, visibility, grid columns and rows, offsets, a child list and
 * index counters. Callers read the public fields directly or through four getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LayoutState {

    public Renderer renderer;
    public int width;
    public int height;
    public boolean visible;
    public int x;
    public int y;
    public int columns;
    public int rows;
    public int[] offsets = null;
    public int count = 0;
    public int index = 0;
    public final List children = new ArrayList();
    /**
     * Starts at -1, unlike index, which starts at 0.
     */
    public int lastIndex = -1;

    public int getHeight(){
        return this.height;
    }

    public int getIndex(){
        return this.index;
    }

    public int getCount(){
        return this.count;
    }

    public int getWidth(){
        return this.width;
    }
}
