/*
 * Binds news entries to rows with an upper-cased title, a subtitle and an image loaded from the
 * entry's own URL. Tapping a row first calls Utilities.AddInterstitialWithCount and then opens the
 * entry's link through ModuleMenuUtilities.goToLinks. Both calls use the Context saved in
 * onCreateViewHolder.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.model.NewsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVNewsAdapter extends RecyclerView.Adapter<RVNewsAdapter.ViewHolderSlider> implements View.OnClickListener{

    List<NewsModel> newsList;
    Context context;

    public RVNewsAdapter(List<NewsModel> newsList, FragmentActivity activity) {
        this.newsList = newsList;
    }

    public List<NewsModel> getNewsList() {
        return newsList;
    }

    @Override
    public int getItemCount() {
        if (newsList!=null){
            return newsList.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, int position) {

        // Positions at or beyond the list size leave the row as it was. Within range, every field
        // and the click handler are set again.
        if (position<newsList.size()){

            holder.titleText.setText(newsList.get(position).getTitle().toUpperCase());
            holder.subtitleText.setText(newsList.get(position).getSubtitle());
            Picasso.get().load(newsList.get(position).getImage()).into(holder.newsImage);

            // The handler captures the bind-time position, so the link it opens is whatever sits
            // at that index in newsList at tap time.
            holder.newContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The interstitial counter call runs before the link is opened.
                    Utilities.AddInterstitialWithCount(context);
                    ModuleMenuUtilities.goToLinks(context, newsList.get(position).getLink(),"");
                }
            });
        }

    }


    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new,null  );

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);

        context = parent.getContext();


        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolderSlider extends RecyclerView.ViewHolder {

        TextView subtitleText;
        TextView titleText;
        ImageView  newsImage;
        RelativeLayout newContent;

        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            subtitleText=itemView.findViewById(R.id.txtDescribe);
            titleText = itemView.findViewById(R.id.txtTitle);
            newsImage = itemView.findViewById(R.id.imgNew);
            newContent = itemView.findViewById(R.id.relContentNew);

        }
    }
}
