/*
 * Supplies the rows of an XMarqueeView, one per string in the list. createView inflates the row
 * layout, and onBind writes the string at index i into its marqueeTv text view after parsing it as
 * HTML, so markup renders as styled text.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.view.BaseMarqueeAdapter;
import com.garrilix.wifi.view.XMarqueeView;

import java.util.List;

/**
 * @Description 滚动文案
 */
public class MarqueeAdapter extends BaseMarqueeAdapter<String> {

    private final Context context;

    public MarqueeAdapter(List<String> list, Context context, String placeholderDrawable) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBind(View view, View itemView, int i) {
        if (context == null) {
            return;
        }

        // A missing list or an out-of-range index leaves the row's previous text in place.
        if (items == null || i < 0 || i >= items.size()) {
            return;
        }

        String string = items.get(i);

        TextView tvTitle = itemView.findViewById(R.id.marqueeTv);
        tvTitle.setText(Html.fromHtml(string));
    }

    @Override
    public View createView(XMarqueeView parent) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_string_item, null);
    }

}
