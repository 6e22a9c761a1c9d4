package com.dallevio.apps.utilities.apexstats.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.squareup.picasso.Picasso;

/**
 * The map page: the map picture from the url_map address, with the banner above it.
 */
public class MapFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.imgMap)
    ImageView imgMap;

    public MapFragment() {
        // Required empty public constructor
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        unbinder = ButterKnife.bind(this, view);

        // Must come after binding, because adView is filled in by ButterKnife.bind.
        Utilities.checkForBigBanner(getActivity(), adView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls imgMap, which process checks before loading.
        unbinder.unbind();
    }

    /**
     * Loads the map picture. MainActivity also calls this from a plain thread, so the load runs on
     * the main thread, and only while the fragment is attached and its view exists.
     */
    public void process() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && imgMap != null) {
                    Picasso.get().load(getString(R.string.url_map)).into(imgMap);
                }
            }
        });
    }
}
