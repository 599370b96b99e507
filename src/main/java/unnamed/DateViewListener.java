/*
 * Callback that receives a selected date together with the view it came from.
 */
package unnamed;

import android.view.View;

import java.util.Date;

public interface DateViewListener {
    void onDateViewSelected(final Date date, View view);
}
