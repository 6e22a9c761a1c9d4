/*
 * Shows weapon categories as cards in a RecyclerView, each with the category name and an image
 * that Picasso loads from a URL built from the url_weapons string resource and the category key.
 * The key is stored on the holder at bind time, so a card click gives the listener the key and
 * shown name of whatever item that recycled holder currently displays. The context used to build
 * the URL is captured in onCreateViewHolder, and RecyclerView always creates a holder before it
 * binds one.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.OnItemClickListener;
import com.dallevio.apps.utilities.apexstats.model.WeaponsCategoryModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVWeaponsCategoryAdapter extends RecyclerView.Adapter<RVWeaponsCategoryAdapter.ViewHolderSlider> implements View.OnClickListener {
    /**
     * Backing list; a null list is reported as zero items by getItemCount, so nothing is bound.
     */
    List<WeaponsCategoryModel> weaponsCategoryList;
    OnItemClickListener onItemClickListener;
    /**
     * Assigned from the parent in onCreateViewHolder rather than in the constructor, and read in
     * onBindViewHolder to resolve the URL format string.
     */
    Context context;

    public RVWeaponsCategoryAdapter(List<WeaponsCategoryModel> weaponsCategoryList,
                                    Activity activity,
                                    OnItemClickListener onItemClickListener) {
        this.weaponsCategoryList = weaponsCategoryList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        if (weaponsCategoryList != null)
            return weaponsCategoryList.size();

        return 0;
    }

    public List<WeaponsCategoryModel> getWeaponsCategoryList() {
        return weaponsCategoryList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, final int position) {

        holder.nameText.setText(weaponsCategoryList.get(position).getName());
        holder.key = weaponsCategoryList.get(position).getKey();

        // The resource format string receives two arguments: the literal folder name "weapons" and
        // the item's key.
        final String path = String.format(context.getString(R.string.url_weapons), "weapons", weaponsCategoryList.get(position).getKey());
        Picasso.get().load(path).into(holder.weaponImage);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the key and name back from the holder rather than from the list, so the
                // click reports what this holder shows now.
                onItemClickListener.onItemClick(holder.key, holder.nameText.getText().toString());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weapon_category, null);
        RVWeaponsCategoryAdapter.ViewHolderSlider viewHolderSlider = new RVWeaponsCategoryAdapter.ViewHolderSlider(view);
        context = parent.getContext();
        return viewHolderSlider;
    }

    public static class ViewHolderSlider extends RecyclerView.ViewHolder {
        ImageView weaponImage;
        TextView nameText;
        CardView cardView;
        /**
         * Key of the item last bound to this holder; written in onBindViewHolder and read by the
         * card's click listener.
         */
        String key;

        public ViewHolderSlider(View view) {
            super(view);

            nameText = view.findViewById(R.id.txtName);
            weaponImage = view.findViewById(R.id.imgWeapon);
            cardView = view.findViewById(R.id.cardviewCategory);
        }
    }
}
