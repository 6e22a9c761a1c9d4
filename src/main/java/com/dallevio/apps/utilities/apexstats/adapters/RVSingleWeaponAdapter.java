/*
 * Binds weapon entries to detailed rows: the name, damage figures, DPS and RPM text, the ammo, a
 * weapon picture, an ammo picture and several progress bars. Most values are shown as plain
 * strings. One bar is scaled from the damage value, and three bars take their progress straight
 * from the entry. Images come from the url_weapons string, and an empty image name clears the view
 * instead. The three config values given to the constructor are kept in fields.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.model.WeaponsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVSingleWeaponAdapter extends RecyclerView.Adapter<RVSingleWeaponAdapter.ViewHolderSlider> implements View.OnClickListener  {

    List<WeaponsModel> weaponList;

    Context context;

    int configValue1, configValue2, configValue3;

    /**
     * The list is held by reference, and a null list shows no rows.
     */
    public RVSingleWeaponAdapter(List<WeaponsModel> weaponsList,
                                 int value1, int value2, int value3) {
        this.weaponList = weaponsList;
        configValue1=value1;
        configValue2=value2;
        configValue3=value3;
    }

    public List<WeaponsModel> getWeaponsModel() {
        return weaponList;
    }


    @Override
    public int getItemCount() {
        if (weaponList!=null){
            return weaponList.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, final int position) {


        holder.titleText.setText(weaponList.get(position).getName());

        // Appending "" turns the number into its decimal text; the same is done for the other
        // numeric fields.
        holder.bodyDamageText.setText(weaponList.get(position).getBody_dmg()+"");

        // Maps damage linearly from the range 100 to 850 onto 0 to 100 using integer division. 100
        // gives 0, 475 gives 375*100/750 = 50, and 850 gives 100. Multiplying before dividing
        // keeps precision, yet small steps still truncate: 107 gives 700/750 = 0.
        int valueProgress =(weaponList.get(position).getDamage()-100)*100/750;
        // Damage under 100 makes the result negative, for example 50 gives -5000/750 = -6, and
        // this step clamps it to 0. A result of 0 passes through unchanged.
        if (valueProgress<1) valueProgress=0;
        holder.damageBar.setProgress(valueProgress);
        holder.damageText.setText(weaponList.get(position).getDamage()+"");
        // DPS and RPM may hold several values separated by "|", each shown on its own line, so
        // "120|140" becomes two lines.
        holder.dpsText.setText(weaponList.get(position).getDps().replace("|","\n"));
        holder.headDamageText.setText(weaponList.get(position).getHead_dmg()+"");
        holder.rpmText.setText( weaponList.get(position).getRpm().replace("|","\n"));


        // Images load only for non-empty names. Both use url_weapons with "weapons" as the first
        // argument and the file name as the second. An empty name clears a recycled row's picture.
        if (!weaponList.get(position).getImg().isEmpty()){
            Picasso.get().load(String.format(context.getString(R.string.url_weapons), "weapons",
                    weaponList.get(position).getImg())).into(holder.weaponImage);
        } else {
            Picasso.get().cancelRequest(holder.weaponImage);
            holder.weaponImage.setImageDrawable(null);
        }

        if (!weaponList.get(position).getImg_ammo().isEmpty()){
            Picasso.get().load(String.format(context.getString(R.string.url_weapons), "weapons",
                    weaponList.get(position).getImg_ammo())).into(holder.ammoImage);
        } else {
            Picasso.get().cancelRequest(holder.ammoImage);
            holder.ammoImage.setImageDrawable(null);
        }

        holder.ammoText.setText(weaponList.get(position).getAmmo()+"");

        holder.legsDamageText.setText(weaponList.get(position).getLegs_dmg()+"");

        // The three part bars take the pdb, pdh and pdl values as progress, without scaling.
        holder.bodyPdbBar.setProgress(weaponList.get(position).getPdb());
        holder.headPdhBar.setProgress(weaponList.get(position).getPdh());
        holder.legsPdlBar.setProgress(weaponList.get(position).getPdl());

    }


    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weapons,null);

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);

        // context is written here and read by onBindViewHolder to format the image URLs.
        context = parent.getContext();

        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up each view once when the row is inflated. bodyBar and bodyPdbBar resolve to the same
     * view id, as do headBar and headPdhBar.
     */
    public static class ViewHolderSlider extends RecyclerView.ViewHolder {

        ImageView weaponImage;

        TextView titleText, headDamageText, damageText, bodyDamageText, dpsText,legsDamageText,rpmText, ammoText;


        ProgressBar damageBar, bodyBar, headBar,
                bodyPdbBar, legsPdlBar, headPdhBar;

        ImageView ammoImage;


        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            weaponImage = itemView.findViewById(R.id.imgImage);
            titleText=itemView.findViewById(R.id.txtTitleWeapon);
            damageText= itemView.findViewById(R.id.txtDamage);
            dpsText = itemView.findViewById(R.id.txtDPS);
            headDamageText=itemView.findViewById(R.id.txtHEAD);
            bodyDamageText=itemView.findViewById(R.id.txtBODY);


            bodyBar=itemView.findViewById(R.id.progressBody);
            headBar=itemView.findViewById(R.id.progressHead);

            damageBar =itemView.findViewById(R.id.progressDamage);

            headPdhBar= itemView.findViewById(R.id.progressHead);
            bodyPdbBar=itemView.findViewById(R.id.progressBody);
            legsPdlBar=itemView.findViewById(R.id.progressLegs);

            legsDamageText=itemView.findViewById(R.id.txtLegsDamage);

            rpmText=itemView.findViewById(R.id.txtRMP);

            ammoText = itemView.findViewById(R.id.txtAmmo);

            ammoImage = itemView.findViewById(R.id.imgAmmo);


        }
    }

}
