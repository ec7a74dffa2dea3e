package unnamed;

/**
 * Marker interface: it has no members; a type extends it only to be recognised as a marker.
 */
public interface BaseMarker {
}
