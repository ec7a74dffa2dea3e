/*
 * Groups named integer identifiers for attributes into one holder that other code reads as
 * compile-time constants; it has no methods or state beyond these fields.
 */
package unnamed;

/**
 * Declared abstract with only static final fields, so it cannot be instantiated directly and each
 * value is inlined wherever it is referenced.
 */
public abstract class AttrIds {
    public static final int alpha = 2130968631;
    public static final int fastScrollEnabled = 2130969070;
    public static final int fastScrollHorizontalThumbDrawable = 2130969071;
    public static final int fastScrollHorizontalTrackDrawable = 2130969072;

    public static final int fastScrollVerticalThumbDrawable = 2130969073;
    public static final int fastScrollVerticalTrackDrawable = 2130969074;
    public static final int font = 2130969111;
    public static final int fontProviderAuthority = 2130969114;

    public static final int fontProviderCerts = 2130969115;
    public static final int fontProviderFetchStrategy = 2130969116;
    public static final int fontProviderFetchTimeout = 2130969117;
    public static final int fontProviderPackage = 2130969118;

    public static final int fontProviderQuery = 2130969119;
    public static final int fontStyle = 2130969121;
    public static final int fontVariationSettings = 2130969122;
    public static final int fontWeight = 2130969123;

    public static final int layoutManager = 2130969235;
    public static final int reverseLayout = 2130969594;
    public static final int spanCount = 2130969682;
    public static final int stackFromEnd = 2130969698;

    public static final int ttcIndex = 2130969920;
    /**
     * Every value here is distinct, but the fields are not kept in numeric order: this one is
     * smaller than several declared above it.
     */
    public static final int recyclerViewStyle = 2130969587;

}
