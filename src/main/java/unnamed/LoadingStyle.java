package unnamed;

import android.graphics.Color;

/**
 * The look of a {@link LoadingOverlay}: the colour of the spinner and of the panel behind it.
 * {@link #DEFAULT} is the app's preset; {@code build()} gives the style to pass to the overlay.
 */
public final class LoadingStyle {

    /** White spinner on a dark, slightly transparent rounded panel. */
    public static final Builder DEFAULT = new Builder(Color.WHITE, 0xCC222222, 12, 24);

    final int indicatorColor;
    final int panelColor;
    final int cornerRadiusDp;
    final int paddingDp;

    private LoadingStyle(Builder builder) {
        this.indicatorColor = builder.indicatorColor;
        this.panelColor = builder.panelColor;
        this.cornerRadiusDp = builder.cornerRadiusDp;
        this.paddingDp = builder.paddingDp;
    }

    /** The values of one style preset. */
    public static final class Builder {
        private final int indicatorColor;
        private final int panelColor;
        private final int cornerRadiusDp;
        private final int paddingDp;

        Builder(int indicatorColor, int panelColor, int cornerRadiusDp, int paddingDp) {
            this.indicatorColor = indicatorColor;
            this.panelColor = panelColor;
            this.cornerRadiusDp = cornerRadiusDp;
            this.paddingDp = paddingDp;
        }

        public LoadingStyle build() {
            return new LoadingStyle(this);
        }
    }
}
