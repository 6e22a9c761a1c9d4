/*
 * Binds one profile row per legend, with its name, its picture and a nested grid of that legend's
 * concept entries. Each bind builds a fresh RVConceptsAdapter over the legend's concept list with
 * style 1, so the inner rows use the legend concept layout rather than the totals layout. The
 * picture URL is built from url_legend_image and the lower-cased name, the same pattern the
 * carousel uses.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.model.LegendsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVLegendsAdapter extends RecyclerView.Adapter<RVLegendsAdapter.ViewHolderSlider> implements View.OnClickListener{

    List<LegendsModel> legendList;

    Context context;

    public RVLegendsAdapter(List<LegendsModel> legendList) {
        this.legendList = legendList;
    }


    @Override
    public int getItemCount() {
        if (legendList!=null){
            return legendList.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, int position) {

        holder.nameText.setText(legendList.get(position).getName());

        // context is set in onCreateViewHolder, which the RecyclerView runs before any holder is
        // bound.
        Picasso.get().load(String.format(context.getString(R.string.url_legend_image),
                legendList.get(position).getName().toLowerCase())).into(holder.legendImage);

        // A new inner adapter is made on every bind, since a recycled row's grid would otherwise
        // keep showing the previous legend's concepts.
        RVConceptsAdapter conceptsAdapter= new RVConceptsAdapter(
                legendList.get(position).getConceptModelList(),
                1);

        holder.conceptsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Concepts are laid out three to a row; seven concepts fill rows of 3, 3 and 1.
        holder.conceptsRecycler.setLayoutManager(new GridLayoutManager(context,3));
        holder.conceptsRecycler.setAdapter(conceptsAdapter);
        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // outer list.
        holder.conceptsRecycler.setNestedScrollingEnabled(false);

    }


    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legend_profile,null  );

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);

        context = parent.getContext();


        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolderSlider extends RecyclerView.ViewHolder {


        ImageView legendImage;
        TextView nameText;
        RecyclerView conceptsRecycler;

        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            legendImage=itemView.findViewById(R.id.imgLegend);
            nameText=itemView.findViewById(R.id.txtNameLegend);
            conceptsRecycler=itemView.findViewById(R.id.rvConceptsLegend);

        }
    }
}
