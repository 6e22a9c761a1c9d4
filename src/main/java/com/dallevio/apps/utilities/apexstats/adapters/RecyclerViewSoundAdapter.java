/*
 * Shows a legend's sounds as numbered rows with name and duration, and tracks one selected row
 * that is tinted with the accent colour and shows a play animation in place of its number. Row
 * taps toggle isPLAYING: a tap while stopped selects and plays that row through
 * ClickSoundListener, and a tap while playing only unpaints the last active holder. nextSound and
 * backSound move SoundSelected by one within the list, repaint the attached holders through
 * AllControllsItems, and play the new selection. The share and ringtone icons pass the file name
 * with a .ogg suffix to TypeSoundListener.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.ClickSoundListener;
import com.dallevio.apps.utilities.apexstats.interfaces.TypeSoundListener;
import com.dallevio.apps.utilities.apexstats.model.SoundsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;

import java.util.List;

public class RecyclerViewSoundAdapter extends RecyclerView.Adapter<RecyclerViewSoundAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<SoundsModel> soundsModelList;
    private String brawl;
    private ClickSoundListener clickSoundListener;
    /**
     * Changed only by row taps; nextSound and backSound leave it as it is.
     */
    public Boolean isPLAYING = false;
    /**
     * Used to look up holders that are currently attached so the selection can be repainted
     * without rebinding.
     */
    private RecyclerView recyclerView;

    /**
     * Index of the selected sound, with -1 meaning nothing has been selected yet.
     */
    private int SoundSelected = -1;
    /**
     * Holder last painted as active, so the next tap can unpaint it; it is set by taps, by binding
     * the selected row and by AllControllsItems.
     */
    private ViewHolder viewHolderTemp;
    private TypeSoundListener typeSoundListener;
    private int REQUEST_PERMISSION_PHONE_STATE = 14123;

    public RecyclerViewSoundAdapter(List<SoundsModel> soundsModelList,
                                    Context context,
                                    String brawl,
                                    ClickSoundListener clickSoundListener,
                                    RecyclerView recyclerView,
                                    TypeSoundListener typeSoundListener) {
        this.soundsModelList = soundsModelList;
        this.context = context;
        this.brawl = brawl;
        this.clickSoundListener = clickSoundListener;
        this.recyclerView = recyclerView;
        this.typeSoundListener = typeSoundListener;
    }

    /**
     * Walks every adapter position. Positions without an attached holder return null and are
     * skipped, and they are painted when they are bound later.
     */
    public void AllControllsItems() {
        for (int position = 0; position < soundsModelList.size(); position++) {

            ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                if (position == SoundSelected) {
                    viewHolderTemp = viewHolder;
                    changeColors(viewHolder, true);
                } else
                    changeColors(viewHolder, false);
            }
        }
    }

    /**
     * Steps the selection back by one and stops at 0, while no selection starts at the first
     * sound; for example 3 becomes 2, 0 stays 0 and -1 becomes 0. It then repaints and plays the
     * result.
     */
    public void backSound() {
        if (SoundSelected > 0)
            SoundSelected--;
        else if (SoundSelected == -1)
            SoundSelected = 0;

        AllControllsItems();
        clickSoundListener.onClickSound(soundsModelList.get(SoundSelected).getFile(), brawl, soundsModelList.get(SoundSelected).getName());
    }


    /**
     * Both branches set the same six views, so a recycled holder never keeps the previous row's
     * state; active swaps the number for the animation and tints with colorAccent, inactive
     * restores title_text.
     */
    public void changeColors(ViewHolder viewHolder, boolean isActive) {
        if (isActive) {
            viewHolder.durationText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.numberText.setVisibility(View.GONE);
            viewHolder.playAnimation.setVisibility(View.VISIBLE);
            viewHolder.shareImage.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            viewHolder.ringtoneImage.setColorFilter(context.getResources().getColor(R.color.colorAccent));

        } else {
            viewHolder.durationText.setTextColor(context.getResources().getColor(R.color.title_text));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.title_text));
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.playAnimation.setVisibility(View.GONE);
            viewHolder.shareImage.setColorFilter(context.getResources().getColor(R.color.title_text));
            viewHolder.ringtoneImage.setColorFilter(context.getResources().getColor(R.color.title_text));
        }
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public int getItemCount() {
        if (soundsModelList != null)
            return soundsModelList.size();

        return 0;
    }

    public int getSoundSelected() {
        return SoundSelected;
    }

    public List<SoundsModel> getSoundsModelList() {
        return soundsModelList;
    }

    public ViewHolder getViewHolderTemp() {
        return viewHolderTemp;
    }

    /**
     * Advances by one and stops at the last index; with 5 sounds, 4 stays 4, and -1 becomes 0
     * because -1 < 4.
     */
    public void nextSound() {

        if (SoundSelected < soundsModelList.size() - 1) {
            SoundSelected++;
        }

        AllControllsItems();

        clickSoundListener.onClickSound(soundsModelList.get(SoundSelected).getFile(), brawl, soundsModelList.get(SoundSelected).getName());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.position = position;
        // Numbering shown to the user is 1-based, so position 0 displays "1.".
        holder.numberText.setText(String.valueOf(position + 1) + ".");
        holder.nameText.setText(soundsModelList.get(position).getName());
        holder.durationText.setText(soundsModelList.get(position).getDuration());
        // A recycled holder takes the selection's colours, as AllControllsItems paints them.
        if (position == SoundSelected)
            viewHolderTemp = holder;
        changeColors(holder, position == SoundSelected);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utilities.AddInterstitialWithCount(context);

                // A tap while playing does not switch to the tapped row: it clears isPLAYING and
                // unpaints the last active holder, leaves SoundSelected unchanged and makes no
                // listener call.
                if (!isPLAYING) {
                    isPLAYING = true;
                    if (viewHolderTemp != null) {

                        changeColors(viewHolderTemp, false);
                    }
                    viewHolderTemp = holder;
                    changeColors(holder, true);
                    clickSoundListener.onClickSound(soundsModelList.get(position).getFile(),
                            brawl, soundsModelList.get(position).getName());

                    // Recording the tapped position lets nextSound and backSound step from it.
                    SoundSelected = position;
                } else {

                    isPLAYING = false;
                    if (viewHolderTemp != null) {
                        changeColors(viewHolderTemp, false);
                    }
                }


            }
        });

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks the share icon; ".ogg" is appended to the stored file name, so file
                // "x" is sent as "x.ogg".
                typeSoundListener.setSound(true, soundsModelList.get(position).getFile() + ".ogg", brawl);
            }
        });

        holder.ringtoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the share icon but with false, which marks the ringtone icon.
                typeSoundListener.setSound(false, soundsModelList.get(position).getFile() + ".ogg", brawl);
            }
        });

    }

    @Override
    public RecyclerViewSoundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sound, null);
        RecyclerViewSoundAdapter.ViewHolder viewHolder = new RecyclerViewSoundAdapter.ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        TextView nameText;
        TextView durationText;
        ImageView shareImage;
        ImageView ringtoneImage;

        LottieAnimationView playAnimation;
        LinearLayout contentLayout;
        /**
         * Adapter position from the latest bind; 0 until the holder is first bound.
         */
        int position = 0;

        public ViewHolder(View view) {
            super(view);

            numberText = view.findViewById(R.id.txtNumber);
            nameText = view.findViewById(R.id.txtName);
            durationText = view.findViewById(R.id.txtDuration);
            playAnimation = view.findViewById(R.id.animPlay);
            contentLayout = view.findViewById(R.id.linContentSound);
            shareImage = view.findViewById(R.id.imgShare);
            ringtoneImage = view.findViewById(R.id.imgRingstone);

        }
    }
}
