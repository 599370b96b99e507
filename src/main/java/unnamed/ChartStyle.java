/*
 * Immutable bundle of chart display attributes, each final and set once by the constructor. Its
 * hashCode mixes name, desc, score, level, count, ratio and startColor only, so radius, endColor,
 * angle and enabled never change the hash.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ChartStyle {

    public final String name;

    public final String desc;

    public final double score;

    final int level;

    public final int count;

    final double ratio;

    public final double radius;

    @ColorInt
    public final int startColor;

    @ColorInt
    public final int endColor;

    public final double angle;

    public final boolean enabled;

    public ChartStyle(String name, String desc, double score, int level, int count, double ratio, double radius, @ColorInt int startColor, @ColorInt int endColor, double angle, boolean enabled) {
        this.name = name;
        this.desc = desc;
        this.score = score;
        this.level = level;
        this.count = count;
        this.ratio = ratio;
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
        this.angle = angle;
        this.enabled = enabled;
    }

    @Override
    public int hashCode() {
        // name and desc must be non-null here, or their hashCode calls throw NullPointerException.
        int result = name.hashCode();
        result = 31 * result + desc.hashCode();
        // The sum is computed in double and then truncated: with 31 * result equal to 62 and score
        // 2.7, the result becomes 64.
        result = (int) (31 * result + score);
        result = 31 * result + level;
        result = 31 * result + count;
        // Folds the 64-bit pattern of ratio into 32 bits by XORing its high and low halves.
        long temp = Double.doubleToLongBits(ratio);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + startColor;
        return result;
    }
}
