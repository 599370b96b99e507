/*
 * Quadratic ease-in-out curve for the easing library: it speeds up over the first half of the
 * duration and slows down over the second.
 */
package unnamed;

import com.daimajia.easing.BaseEasingMethod;

public class EaseInOutQuad extends BaseEasingMethod {

    public EaseInOutQuad(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float time, float beginValue, float changeValue, float duration) {
        // Time is measured in half-durations; for example, with duration 2 and time 1.5, t becomes
        // 1.5 and the result is beginValue plus 0.875 of changeValue.
        if ((time /= duration / 2) < 1)
            return changeValue / 2 * time * time + beginValue;
        return -changeValue / 2 * ((--time) * (time - 2) - 1) + beginValue;

    }

}
