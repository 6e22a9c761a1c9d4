/*
 * Shows store items as a list of images. Each entry is formatted into the url_store resource to
 * give the full image URL. That URL is logged, loaded into the row with Picasso, and handed to
 * Popup.Show_item when the image is tapped.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.mainmenu.Popup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RVStoreAdapter extends RecyclerView.Adapter<RVStoreAdapter.ViewHolderSlider> implements View.OnClickListener  {

    /**
     * The empty initial list is replaced by the constructor's argument, which may be null, in
     * which case getItemCount returns 0.
     */
    ArrayList<String> imageUrls=new ArrayList<>();

    Context context;

    public RVStoreAdapter(ArrayList<String> list) {
        this.imageUrls = list;
    }

    public ArrayList<String> getList() {
        return imageUrls;
    }


    @Override
    public int getItemCount() {
        if (imageUrls!=null){
            return imageUrls.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, int position) {


        // Each entry fills the placeholder in url_store, so an entry is one part of the URL, not a
        // full address. The same string is captured for the click handler, so the popup shows the
        // image this row loaded.
        final String imageUrl = String.format(context.getResources().getString(R.string.url_store), imageUrls.get(position));
        // Every bound URL is logged under the tag imagesShop.
        Log.d("imagesShop",imageUrl);
        Picasso.get().load(imageUrl).into(holder.storeImage);

        holder.storeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Popup.Show_item(context,imageUrl);

            }
        });


    }


    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store,null);

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);

        // context is stored here and read on bind to resolve url_store and to open the popup.
        context = parent.getContext();

        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolderSlider extends RecyclerView.ViewHolder {


        ImageView storeImage;

        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            storeImage=itemView.findViewById(R.id.imgStore);

        }
    }

}
