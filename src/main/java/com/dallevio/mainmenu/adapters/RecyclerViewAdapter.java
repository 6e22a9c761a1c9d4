/*
 * Shows a list of ItemSettings as rows inflated from item_language, each with its name and a mark
 * that is visible only for selected items. A tap passes the row's position to the
 * ItemClickInterface. The adapter keeps the caller's list itself, so changes to it show only after
 * the caller notifies the adapter.
 */
package com.dallevio.mainmenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.interfaces.ItemClickInterface;
import com.dallevio.mainmenu.model.ItemSettings;

import java.util.List;

/**
 * Settings rows, such as the languages; the selected row shows its mark and a tap reports the
 * row's position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final List<ItemSettings> items;
    private final ItemClickInterface itemClickInterface;
    private final Context context;

    public RecyclerViewAdapter(List<ItemSettings> items, ItemClickInterface itemClickInterface, Context context) {
        this.items = items;
        this.itemClickInterface = itemClickInterface;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params still apply and RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // INVISIBLE keeps the mark's space, so names line up whether or not a row is selected.
        holder.selectedImage.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on each bind because holders are reused for other positions.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time; it is -1 (NO_POSITION) while
                // the row awaits layout after a removal.
                itemClickInterface.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        ImageView selectedImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.linItem);
            nameText = itemView.findViewById(R.id.txtLanguage);
            selectedImage = itemView.findViewById(R.id.imgSelected);
        }
    }
}
