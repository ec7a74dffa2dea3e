package unnamed;

/**
 * Cache switches for an ImageLoader request. Passing both NO_CACHE and NO_STORE makes a picture
 * that is overwritten under the same path (e.g. "bg.jpg") show its new content.
 */
public enum CachePolicy {
    /** Do not read the picture from the memory cache. */
    NO_CACHE,
    /** Do not keep the loaded data in the disk cache. */
    NO_STORE
}
