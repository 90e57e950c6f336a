package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * The common part of the app's list adapters: one cell layout inflated per item, a bind step the
 * subclass writes, and an optional tap action given the cell's adapter position (with none, the
 * cells take no clicks).
 */
public abstract class CellAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<T> items;
    public final int layout;
    public final IntConsumer onTap;

    public CellAdapter(Context context, List<T> items, int layout, IntConsumer onTap) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.onTap = onTap;
    }

    /** Shows the item in the cell's view. */
    public abstract void bind(View cell, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(context).inflate(layout, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {};
        if (onTap != null) {
            cell.setOnClickListener(v -> onTap.accept(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
