/*
 * Binds ChartStyle items through BaseMultiAdapter and hands ChartViewHolder the same item list.
 */
package unnamed;

import java.util.List;

public class MultiTypeAdapter extends BaseMultiAdapter<ChartStyle, ChartStyle> {

    public MultiTypeAdapter(List<MultiItem<ChartStyle>> items) {
        super(items);
    }

    @Override
    public ChartViewHolder createDefaultViewHolder() {
        return new ChartViewHolder(items);
    }

}
