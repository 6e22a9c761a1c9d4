/*
 * Shows one entry per legend, with its name and picture, and tracks a single selected entry. A tap
 * reports the legend name to the TopPlayerListener, clears the selection border on every holder
 * currently laid out, and then marks the tapped holder. selectedPosition lets rows bound later
 * pick the right border. The RecyclerView passed to the constructor is the one searched for
 * holders when clearing, and the Context comes from the parent in onCreateViewHolder.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.TopPlayerListener;
import com.dallevio.apps.utilities.apexstats.model.LegendsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Carousel of legends. Position 0 is the "all" entry: it shows its label, is selected until another
 * legend is tapped, and no image is loaded for it.
 */
public class RVItemCarouselLegendsAdapter extends RecyclerView.Adapter<RVItemCarouselLegendsAdapter.ViewHolder> implements View.OnClickListener  {

    List<LegendsModel> legendList;

    TopPlayerListener playerListener;
    Context context;
    private RecyclerView recyclerView;
    /** The tapped position, whose holder gets the selected border when it is bound. */
    private int selectedPosition = 0;

    public RVItemCarouselLegendsAdapter(List<LegendsModel> legendsList, TopPlayerListener listener, RecyclerView recyclerView) {
        this.legendList = legendsList;
        this.playerListener = listener;
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemCount() {
        if (legendList!=null){
            return legendList.size();
        }else{
            return 0;
        }
    }

    /**
     * Clears the selected border from each laid-out holder and animates the change through a
     * delayed transition on the RecyclerView. It does not change selectedPosition; the click
     * handler sets that afterwards. context is dereferenced only for a non-null holder, and a
     * holder exists only after onCreateViewHolder has stored the context.
     */
    public void uselectLegend(){

        TransitionManager.beginDelayedTransition(recyclerView);

        for (int i = 0; i < legendList.size(); i++) {
        RVItemCarouselLegendsAdapter.ViewHolder holder=
                (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
        // holders of positions not currently laid out are null
        if (holder != null)
            holder.legendImage.setBackground(context.getDrawable(R.drawable.unselect_platform));
    }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // The label shows the name with its first letter upper-cased through Utilities.upperFirst,
        // while legendName keeps the raw name for the listener.
        holder.nameText.setText(Utilities.upperFirst(this.legendList.get(position).getName()));
        holder.legendName = this.legendList.get(position).getName();

        if (position==0){
            holder.allText.setVisibility(View.VISIBLE);
            // A recycled holder may still show a legend's picture.
            Picasso.get().cancelRequest(holder.legendImage);
            holder.legendImage.setImageDrawable(null);
        }else{
            // The image URL is the url_legend_image string formatted with the lower-cased legend
            // name.
            Picasso.get().load(String.format(context.getString(R.string.url_legend_image), this.legendList.get(position).getName().toLowerCase())).into(holder.legendImage);
            holder.allText.setVisibility(View.GONE);
        }
        // The border is set on every bind, not only on taps, because a recycled holder may still
        // carry the border of the row it showed before.
        holder.legendImage.setBackground(context.getDrawable(position == selectedPosition
                ? R.drawable.border_circular_selected : R.drawable.unselect_platform));

        holder.legendContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets an empty second argument here, while the top-players adapter
                // passes the platform in that slot.
                playerListener.ClickPlayer(holder.legendName,"");
                // Clearing has to come before this holder is marked, otherwise the loop would
                // strip the border that was just set.
                uselectLegend();
                // getAdapterPosition reads the holder's current position rather than the one
                // captured at bind time, so the stored selection follows later moves of the row.
                selectedPosition = holder.getAdapterPosition();
                holder.legendImage.setBackground(context.getDrawable(R.drawable.border_circular_selected));
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corousel,null  );

        ViewHolder viewSlider = new ViewHolder(view);

        // Written on each holder creation, then read later by onBindViewHolder and uselectLegend.
        context = parent.getContext();

        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * legendName is refilled on every bind, so the click handler, which captures the holder,
     * reports whichever legend the holder shows now.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView legendImage;

        TextView nameText, allText;
        LinearLayout legendContent;
        String legendName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            legendImage = itemView.findViewById(R.id.imgLegend);
            nameText = itemView.findViewById(R.id.txtName);
            allText = itemView.findViewById(R.id.txtAll);
            legendContent = itemView.findViewById(R.id.linLegend);

        }
    }

}
