/*
 * Binds a ranked leaderboard of players to rows showing the rank, the tag, a platform icon and
 * four stat totals. Each bind stores the row's tag and platform on the holder, and a tap on the
 * row passes those two values to the TopPlayerListener. The list is held by reference, and a null
 * list shows no rows.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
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
import com.dallevio.apps.utilities.apexstats.model.ItemTop;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;

import java.util.List;

public class RVItemTopLegendsAdapter extends RecyclerView.Adapter<RVItemTopLegendsAdapter.ViewHolderSlider> implements View.OnClickListener{

    List<ItemTop> topList;

    TopPlayerListener playerListener;
    Context context;


    public RVItemTopLegendsAdapter(List<ItemTop> topList, TopPlayerListener listener) {
        this.topList = topList;
        playerListener=listener;
    }


    @Override
    public int getItemCount() {
        if (topList!=null){
            return topList.size();
        }else{
            return 0;
        }
    }

    public List<ItemTop> getTopList() {
        return topList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSlider holder, int position) {

        // The rank is the one-based position, padded to two digits. Position 0 gives "01",
        // position 8 gives "09", and position 9 gives "10" with no padding. Ranks past 99 show
        // three digits.
        String id= String.valueOf(position+1);
        if (position<9){
            id = "0"+id;
        }

        holder.tagText.setText(topList.get(position).getTag());
        holder.playerTag=topList.get(position).getTag();
        holder.idText.setText(id);
        holder.platform = topList.get(position).getPlatform();

        // Stats go through Math.abs before formatting, so a stored -120 is shown the same as 120.
        holder.matchesText.setText(Utilities.getNumberString(Math.abs(topList.get(position).getMatches())));
        holder.killsText.setText(Utilities.getNumberString(Math.abs(topList.get(position).getKills())));
        holder.damageText.setText(Utilities.getNumberString(Math.abs(topList.get(position).getDamage())));
        holder.headshotsText.setText(Utilities.getNumberString(Math.abs(topList.get(position).getHeadshots())));

        // The platform is matched ignoring case: "xbl" or "XBL" picks the Xbox icon, "psn" picks
        // the PlayStation icon, and any other value, including an empty one, picks the PC icon.
        // The platform must be non-null.
        if (topList.get(position).getPlatform().toLowerCase().compareTo("xbl")==0){

            holder.consoleImage.setImageResource(R.drawable.xbox);
        }
        else if (topList.get(position).getPlatform().toLowerCase().compareTo("psn")==0){
            holder.consoleImage.setImageResource(R.drawable.playstation);
        }
        else {
            holder.consoleImage.setImageResource(R.drawable.pc);
        }

        // The handler reads the holder's fields at tap time rather than using the bind-time
        // position, so it reports the values from the most recent bind.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerListener.ClickPlayer(holder.playerTag,holder.platform);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_leaderboard,null  );

        ViewHolderSlider viewSlider = new ViewHolderSlider(view);

        context = parent.getContext();

        return viewSlider;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * playerTag and platform start empty, so the holder has defined values before its first bind.
     */
    public static class ViewHolderSlider extends RecyclerView.ViewHolder {


        TextView damageText,killsText,tagText,idText, headshotsText, matchesText;
        String playerTag = "", platform ="";
        ImageView consoleImage;
        LinearLayout contentLayout;


        public ViewHolderSlider(@NonNull View itemView) {
            super(itemView);

            idText=itemView.findViewById(R.id.txtID);
            tagText=itemView.findViewById(R.id.txtTag);
            damageText = itemView.findViewById(R.id.txtDMG);
            killsText = itemView.findViewById(R.id.txtKills);
            headshotsText = itemView.findViewById(R.id.txtHeadshots);
            matchesText = itemView.findViewById(R.id.txtMatches);
            consoleImage = itemView.findViewById(R.id.imgConsole);
            contentLayout = itemView.findViewById(R.id.linContent);
        }
    }
}
