package unnamed;

import android.content.res.Resources;

public final class IndicatorGeometry {

    public static final IndicatorGeometry INSTANCE = new IndicatorGeometry();


    public static final int dPToPx(float dp) {
        Resources system = Resources.getSystem();
        NullChecks.checkExpressionNotNull(system, "Resources.getSystem()");
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: density
        // 2.75 × 10 dp = 27.5 → 28 px.
        return (int) ((system.getDisplayMetrics().density * dp) + 0.5f);
    }


    public final float itemCenter(IndicatorOptions indicatorOptions, float width, int i) {
        NullChecks.checkParameterNotNull(indicatorOptions, "indicatorOptions");
        // For example, width 20, item width 10, gap 4 and i 2 give 10 + 14 × 2 = 38.
        return width / 2 + (indicatorOptions.getItemWidth() + indicatorOptions.getItemGap()) * i;
    }


    public final float halfOf(float f) {
        return f / 2;
    }
}
