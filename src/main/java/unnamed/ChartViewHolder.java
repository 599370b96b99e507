/*
 * Keeps the given list of ChartStyle items as is; callers read and change it through the public
 * field.
 */
package unnamed;

import java.util.List;

/**
 * Holds the chart's styles, one item each.
 */
public class ChartViewHolder {

    public final List<MultiItem<ChartStyle>> items;

    public ChartViewHolder(List<MultiItem<ChartStyle>> items) {
        this.items = items;
    }
}
