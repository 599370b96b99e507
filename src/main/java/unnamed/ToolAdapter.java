/*
 * Follows the BaseAdapter recycling pattern: getView inflates the layout only when no view is
 * offered for reuse, and keeps a ViewHolder in that view's tag. On every call it passes the
 * holder, the item and the position to convert. The data list is held by reference, and setData
 * swaps it and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter (GridView) over one item layout; subclasses fill each row in convert.
 */
public abstract class ToolAdapter<T> extends BaseAdapter {

    /** Holds a row's view, reused with it. */
    public static class ViewHolder {
        private final View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View findViewById(int id) {
            // Searches the row again on every call; found views are not cached.
            return itemView.findViewById(id);
        }
    }

    private final Context context;
    private final int layoutId;
    private List<T> data;

    public ToolAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder holder, T data, int position);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so the constructor and setData must get a list, possibly
        // empty.
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // false leaves attaching to the AdapterView, which adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The holder rides on the view's tag, so a recycled view brings its holder back with
            // it.
            convertView.setTag(new ViewHolder(convertView));
        }
        // convert runs for new and recycled rows alike, so it must set every view it uses or stale
        // values from an earlier item remain.
        convert((ViewHolder) convertView.getTag(), data.get(position), position);
        return convertView;
    }
}
