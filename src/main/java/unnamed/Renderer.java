package unnamed;

/**
 * The object that draws a LayoutState (LayoutState.renderer). No member of it is used yet.
 */
public interface Renderer {
}
