/*
 * Shows one player's profile: tag, level, a platform icon, a grid of total statistics, legend
 * lists split into active and inactive, and a randomly chosen legend image. The profile arrives as
 * a serialized argument from newInstance and is read back in onCreate. processProfile renders it
 * once onCreateView has bound the views, and a tab bar switches between the totals grid and the
 * legend lists. Clicks on two video rows open a YouTube player when that service is available, and
 * the view binding is released in onDestroyView.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.adapters.RVConceptsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVLegendsAdapter;
import com.dallevio.apps.utilities.apexstats.model.LegendsModel;
import com.dallevio.apps.utilities.apexstats.model.ProfileModel;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class ProfileFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the profile and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "profileModel";

    /**
     * Stays null when no arguments were supplied, in which case processProfile leaves every bound
     * view untouched.
     */
    private ProfileModel profileModel;

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.tabsPlayers)
    TabLayout tabsPlayers;
    @BindView(R.id.linContentPager)
    LinearLayout linContentPager;
    @BindView(R.id.rvAllLegendsActive)
    RecyclerView rvAllLegendsActive;
    @BindView(R.id.rvAllLegendNoActive)
    RecyclerView rvAllLegendNoActive;
    @BindView(R.id.linVideoTrack)
    LinearLayout linVideoTrack;
    @BindView(R.id.txtTag)
    TextView txtTag;
    @BindView(R.id.txtLevel)
    TextView txtLevel;
    @BindView(R.id.rvTotals)
    RecyclerView rvTotals;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.linVideoLates)
    LinearLayout linVideoLates;
    @BindView(R.id.linOtherLegends)
    LinearLayout linOtherLegends;
    @BindView(R.id.imgConsole)
    ImageView imgConsole;
    Unbinder unbinder;
    RVConceptsAdapter conceptsAdapter;
    RVLegendsAdapter activeLegendsAdapter;
    RVLegendsAdapter inactiveLegendsAdapter;
    private RewardedAd rewardedVideoAd;
    /**
     * Defaults to true until setProfileFromSearch changes it, and only the tab listener reads it.
     */
    boolean profileFromSearch = true;
    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the profile in the argument Bundle rather than a field keeps it available if the
     * system re-creates the fragment, which is why ProfileModel must be Serializable.
     */
    public static ProfileFragment newInstance(ProfileModel param1) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileModel = (ProfileModel) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // Binding has to come before the tab listener and processProfile below, since both
        // dereference the @BindView fields.
        unbinder = ButterKnife.bind(this, view);
        tabsPlayers.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows only the totals grid, and any other tab hides it and shows the
                // active legends list plus the other-legends container.
                if (tab.getPosition() == 0) {
                    rvTotals.setVisibility(View.VISIBLE);
                    rvAllLegendsActive.setVisibility(View.GONE);
                    linOtherLegends.setVisibility(View.GONE);
                } else {
                    if(profileFromSearch){
                        rvTotals.setVisibility(View.GONE);
                        rvAllLegendsActive.setVisibility(View.VISIBLE);
                        linOtherLegends.setVisibility(View.VISIBLE);
                    }else{
                        rvTotals.setVisibility(View.GONE);
                        rvAllLegendsActive.setVisibility(View.VISIBLE);
                        linOtherLegends.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        processProfile();
        return view;
    }

    @SuppressLint("StringFormatInvalid")
    private void processProfile() {
        if (profileModel != null) {
            txtTag.setText(profileModel.getTag());
            // The numeric level is turned into text and substituted into the level_profile string
            // resource.
            txtLevel.setText(String.format(getActivity().getResources().getString(R.string.level_profile), String.valueOf(profileModel.getLevel())));
            // Maps the platform string to an icon: "xbox" and "psn" get their own drawables, and
            // every other value falls back to the PC icon.
            switch (profileModel.getPlatform()) {
                case "xbox":
                    imgConsole.setImageResource(R.drawable.xbox);
                    break;
                case "psn":
                    imgConsole.setImageResource(R.drawable.playstation);
                    break;
                default:
                    imgConsole.setImageResource(R.drawable.pc);
            }
            //ADAPTER FOR CONCEPTS
            if (profileModel.getTotals().size() > 0) {
                // Totals are laid out three per row, and the else branch below hides the grid
                // entirely when the list is empty.
                conceptsAdapter = new RVConceptsAdapter(profileModel.getTotals(), 0);
                rvTotals.setItemAnimator(new DefaultItemAnimator());
                rvTotals.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                rvTotals.setAdapter(conceptsAdapter);
                rvTotals.setNestedScrollingEnabled(false);
            } else
                rvTotals.setVisibility(View.GONE);

            // With no legends, neither legend list gets an adapter and no profile image is loaded.
            if (profileModel.getLegendsModelList().size() > 0) {
                // Split legends by their "is_active" concept
                List<LegendsModel> legendsModelListActive = new ArrayList<>();
                List<LegendsModel> legendsModelListNoActive = new ArrayList<>();

                // Each legend's concept list is scanned for the key "is_active". A value of "0"
                // marks the legend inactive, any other value marks it active, and a legend without
                // that key counts as inactive. Because the loop does not stop at the first match,
                // the last occurrence wins: concepts [is_active=1, is_active=0] put the legend in
                // the inactive list.
                for (int i = 0; i < profileModel.getLegendsModelList().size(); i++) {
                    boolean isActive = false;
                    for (int j = 0; j < profileModel.getLegendsModelList().get(i).getConceptModelList().size(); j++) {
                        if (profileModel.getLegendsModelList().get(i).getConceptModelList().get(j).getKey().equals("is_active")) {
                            if (profileModel.getLegendsModelList().get(i).getConceptModelList().get(j).getValue().equals("0"))
                                isActive = false;
                            else
                                isActive = true;
                        }
                    }
                    // Every legend lands in exactly one of the two lists, and each list keeps the
                    // original order.
                    if (isActive)
                        legendsModelListActive.add(profileModel.getLegendsModelList().get(i));
                    else
                        legendsModelListNoActive.add(profileModel.getLegendsModelList().get(i));
                }

                activeLegendsAdapter = new RVLegendsAdapter(legendsModelListActive);
                rvAllLegendsActive.setItemAnimator(new DefaultItemAnimator());
                // A one-column grid presents the legends as a single vertical list.
                rvAllLegendsActive.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                rvAllLegendsActive.setAdapter(activeLegendsAdapter);
                rvAllLegendsActive.setNestedScrollingEnabled(false);

                inactiveLegendsAdapter = new RVLegendsAdapter(legendsModelListNoActive);
                rvAllLegendNoActive.setItemAnimator(new DefaultItemAnimator());
                rvAllLegendNoActive.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                rvAllLegendNoActive.setAdapter(inactiveLegendsAdapter);
                rvAllLegendNoActive.setNestedScrollingEnabled(false);

                // The draw is 0..size-1, so each legend is as likely as another.
                int randomNumber = ThreadLocalRandom.current().nextInt(0, profileModel.getLegendsModelList().size());

                // The pick comes from the whole legend list, active or not. For that legend, the
                // lowercased name is substituted into the url_legend_image format, and Picasso
                // loads the result into imgProfile.
                Picasso.get().load(String.format(getString(R.string.url_legend_image), profileModel.getLegendsModelList().get(randomNumber).getName().toLowerCase())).into(imgProfile);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements the interface, and otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the host after detaching.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners, and the binding throws if unbound twice, so
        // this must pair with exactly one bind in onCreateView.
        unbinder.unbind();
    }

    /**
     * Implemented by a hosting activity that wants to receive interactions
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @OnClick({R.id.imgConsole, R.id.linVideoTrack, R.id.linVideoLates})
    public void onViewClicked(View view) {
        // Both video rows first check that the YouTube API service reports SUCCESS, and when it
        // does not, the click is ignored without feedback.
        switch (view.getId()) {
            case R.id.linVideoLates:
                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext())
                        .equals(YouTubeInitializationResult.SUCCESS)) {
                    // The standalone player intent gets the id_youtube string resource as its
                    // developer key, a start time of 100 ms, autoplay and lightbox mode.
                    Intent lanchYoutubePlayback = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getResources().getString(R.string.id_youtube), "G53Q0kz_tGo", 100, true, true);
                    getActivity().startActivity(lanchYoutubePlayback);
                }

                break;
            case R.id.linVideoTrack:
                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext())
                        .equals(YouTubeInitializationResult.SUCCESS)) {
                    // Same launch as the other row, with a different video id.
                    Intent lanchYoutubePlayback = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getResources().getString(R.string.id_youtube), "K50w7z7NRgI", 100, true, true);
                    getActivity().startActivity(lanchYoutubePlayback);
                }
                break;
        }
    }

    /**
     * Takes effect the next time a tab is selected.
     */
    public void setProfileFromSearch(boolean profileFromSearch) {
        this.profileFromSearch = profileFromSearch;
    }
}
