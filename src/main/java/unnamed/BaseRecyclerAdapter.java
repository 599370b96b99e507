/*
 * Every row uses the same layoutId, so viewType is ignored. onCreateViewHolder inflates that
 * layout, and onBindViewHolder passes the item at the position to convert. The list is held by
 * reference: updateData swaps it and redraws everything, while edits to the list itself show only
 * after a notify call.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over one item layout; subclasses fill each row in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RecyclerViewHolder> {

    /** A row's view holder. */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            // Looks the id up again on every call, since found views are not cached, so cache them
            // in convert when a row is bound often.
            return itemView.findViewById(id);
        }
    }

    private final Context context;
    private final int layoutId;
    private List<T> data;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public void updateData(List<T> data) {
        this.data = data;
        // notifyDataSetChanged rebinds every visible row, because the new list may differ from the
        // old one anywhere.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false keeps the inflater from attaching the row; RecyclerView adds it to the parent
        // itself.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so passing a null list to the constructor or updateData makes
        // this throw.
        return data.size();
    }
}
