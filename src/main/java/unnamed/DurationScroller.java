/*
 * Makes both startScroll overloads on this Scroller run for a fixed duration in milliseconds
 * (default 1000) instead of the caller's or Scroller's own value.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    /**
     * Read at each startScroll call, so changing it affects later scrolls but not one already
     * running.
     */
    public int duration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        this.duration = duration;
    }

    // The requested duration is ignored; every scroll uses the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The explicit this is needed because the parameter of the same name shadows the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override the four-argument form would fall back to Scroller's default
        // duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
