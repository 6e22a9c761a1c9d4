/*
 * Binds a list of concept entries to rows of two text views, showing each entry's value and its
 * getNameByLanguage name. The style given to the constructor picks one of two row layouts for
 * every row. Each bind either fills both texts or blanks them, depending on the entry's key. A
 * null list is shown as an empty list.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.model.ConceptsModel;

import java.util.List;

public class RVConceptsAdapter extends RecyclerView.Adapter<RVConceptsAdapter.ViewHolderSlider> implements View.OnClickListener  {

    List<ConceptsModel> conceptList;
    int layoutStyle;
    Context context;

    /**
     * The list is kept by reference, so changes to it appear only after the RecyclerView rebinds.
     * The style is read again on every onCreateViewHolder call.
     */
    public RVConceptsAdapter(List<ConceptsModel> conceptsList, int style) {
        this.conceptList = conceptsList;
        this.layoutStyle=style;
    }

    public List<ConceptsModel> getConceptsList() {
        return conceptList;
    }


    @Override
    public int getItemCount() {
        if (conceptList!=null){
            return conceptList.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, int position) {

        // Rows whose key is empty, or equals is_active in any letter case, are shown blank; keys
        // "IS_ACTIVE" and "Is_Active" are both hidden. The key must be non-null, since isEmpty is
        // called on it directly.
        if (!conceptList.get(position).getKey().isEmpty() && !conceptList.get(position).getKey().toLowerCase().equals("is_active")){
            // The value is shown upper-cased, so "gold" appears as "GOLD".
            holder.valueText.setText(conceptList.get(position).getValue().toUpperCase());
            holder.conceptText.setText(conceptList.get(position).getNameByLanguage());

        } else {
            // Both texts are cleared rather than left alone, because a recycled holder would
            // otherwise keep the previous entry's text.
            holder.valueText.setText("");
            holder.conceptText.setText("");
        }
    }

    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= null;
        // style 0 shows totals, any other style shows the legend concept layout
        if (layoutStyle==0){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totals,null  );
        }else{
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concept_legend,null  );
        }

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);
        context=parent.getContext();
        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolderSlider extends RecyclerView.ViewHolder {

        TextView valueText,conceptText;

        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            valueText=itemView.findViewById(R.id.txtVal);
            conceptText=itemView.findViewById(R.id.txtConcept);
        }
    }
}
