/*
 * Lists legends with a portrait, an upper-cased name and a sound count, and reports a row tap to a
 * ChangeBrawlerListener. Each bind loads the portrait with Picasso from a URL made by formatting
 * the url_legend_image resource with the lower-cased name, and fills the sounds resource with the
 * count. A tap passes the lower-cased name and the holder's stored position, so the listener gets
 * the same name form that built the image URL.
 */
package com.dallevio.apps.utilities.apexstats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.ChangeBrawlerListener;
import com.dallevio.apps.utilities.apexstats.model.MusicListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMusicListAdapter extends RecyclerView.Adapter<RecyclerViewMusicListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<MusicListModel> listBrawlersModel;
    private Context context;
    private ChangeBrawlerListener changeBrawlerListener;
    String defaultColor = "#d8d8d8";

    public RecyclerViewMusicListAdapter(List<MusicListModel> listModelList, Context context, ChangeBrawlerListener changeBrawlerListener) {
        this.listBrawlersModel = listModelList;
        this.context = context;
        this.changeBrawlerListener = changeBrawlerListener;
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public int getItemCount() {
        if (listBrawlersModel != null)
            return listBrawlersModel.size();

        return 0;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Stored so the click listener can report the row index; each rebind of a recycled holder
        // overwrites it.
        holder.position = position;
        final String path = String.format(context.getString(R.string.url_legend_image), listBrawlersModel.get(position).getName().toLowerCase());
        Picasso.get().load(path).into(holder.legendImage);

        holder.nameText.setText(listBrawlersModel.get(position).getName().toUpperCase());
        // The count is turned into a String before formatting, so the sounds resource is filled
        // with text; for example, a count of 12 is passed as "12".
        holder.soundsText.setText(String.format(context.getResources().getString(R.string.sounds), String.valueOf(listBrawlersModel.get(position).getSound())));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments come from this bind: the name is read through the captured
                // position and the index from the holder.
                changeBrawlerListener.ChangeBrawker(listBrawlersModel.get(position).getName().toLowerCase(), holder.position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brawlers_music_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    private void refreshColorsBG() {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView legendImage;
        TextView nameText;
        TextView soundsText;
        LinearLayout contentLayout;
        /**
         * Adapter position from the holder's latest bind; it is 0 until the holder is first bound.
         */
        int position = 0;

        public ViewHolder(View view) {
            super(view);

            legendImage = view.findViewById(R.id.imgLegend);
            contentLayout = view.findViewById(R.id.linContent);
            nameText = view.findViewById(R.id.txtName);
            soundsText = view.findViewById(R.id.txtSounds);

        }
    }
}
