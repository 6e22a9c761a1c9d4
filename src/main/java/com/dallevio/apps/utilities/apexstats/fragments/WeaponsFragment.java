/*
 * Shows weapons in one RecyclerView at two levels: a two-column grid of categories, and a vertical
 * list of one category's weapons. getCategories fills the grid, and tapping a category loads its
 * weapons and switches the RecyclerView to a list. showingWeaponList records which level is
 * showing, so processBack either rebuilds the grid from the stored categories or finishes the
 * activity. The host activity is cast to MainActivity to set the title and report a lost
 * connection.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.adapters.RVSingleWeaponAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVWeaponsCategoryAdapter;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishWeaponsByCategoryListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishWeaponsCategoriesListener;
import com.dallevio.apps.utilities.apexstats.interfaces.OnItemClickListener;
import com.dallevio.apps.utilities.apexstats.model.WeaponsCategoryModel;
import com.dallevio.apps.utilities.apexstats.model.WeaponsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

public class WeaponsFragment extends Fragment {
    boolean categoriesShown = false;
    /**
     * Passed to RVSingleWeaponAdapter with itemSpacing and itemColumns; all three start at 0, and
     * this class never changes them.
     */
    int itemLayout = 0;
    int itemSpacing = 0;
    int itemColumns = 0;
    /**
     * Set to true once a weapon list is drawn, and cleared by processBack.
     */
    boolean showingWeaponList = false;
    Unbinder unbinder;
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.rvWeapons)
    RecyclerView rvWeapons;
    private RVWeaponsCategoryAdapter adapter;
    private RVSingleWeaponAdapter adapterSingleWeapon;
    private boolean getCategories = true;
    /**
     * Replaced by whatever list the categories callback returns, so it may refer to the loader's
     * own list.
     */
    private List<WeaponsCategoryModel> weaponsCategoryModelList = new ArrayList<>();

    @BindView(R.id.adView)
    RelativeLayout adView;

    public WeaponsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the banner container bound in onCreateView; it is null again after onDestroyView.
     */
    public RelativeLayout getAdView() {
        return adView;
    }

    /**
     * Passed to each RVWeaponsCategoryAdapter; a tap first calls AddInterstitialWithCount, then
     * loads that category's weapons.
     */
    private OnItemClickListener clickCategory = new OnItemClickListener() {
        @Override
        public void onItemClick(String id, String categoryName) {
            Utilities.AddInterstitialWithCount(getActivity());

            ModuleMenuUtilities.ChangeLanguage(getActivity());
            getWeaponsByCategories(id, categoryName);
        }
    };

    /**
     * The success flag is ignored. Drawing happens only when the fragment is attached, the list is
     * non-empty and the view is still bound. Otherwise the grid stays as it is and
     * showingWeaponList stays false.
     */
    private void getWeaponsByCategories(String id, String categoryName) {
        WeaponsModel.getWeaponsByCategy(getActivity(), id, new FinishWeaponsByCategoryListener() {
            @Override
            public void finishFirebaseWeaponsByCategory(boolean success, List<WeaponsModel> weaponsModelList) {
                if (getActivity() != null && weaponsModelList.size() > 0 && rvWeapons != null) {
                    ((MainActivity) getActivity()).setWeaponsTitle(categoryName);
                    ((MainActivity) getActivity()).getTxtTitle().setText(categoryName);

                    rvWeapons.setVisibility(View.VISIBLE);
                    rvWeapons.setItemAnimator(new DefaultItemAnimator());
                    // A new adapter and a linear manager replace the category grid in the same
                    // RecyclerView.
                    adapterSingleWeapon = new RVSingleWeaponAdapter(weaponsModelList, itemLayout, itemSpacing, itemColumns);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rvWeapons.setLayoutManager(mLayoutManager);
                    rvWeapons.setAdapter(adapterSingleWeapon);
                    rvWeapons.setNestedScrollingEnabled(false);
                    showingWeaponList = true;
                }
            }
        });
    }

    /**
     * Both parameters are ignored.
     */
    public static WeaponsFragment newInstance(String param1, String param2) {
        return new WeaponsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weapons, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        unbinder = ButterKnife.bind(this, view);

        // The bound adView is passed on, so this must follow ButterKnife.bind.
        Utilities.checkForBigBanner(getActivity(), adView);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rvWeapons and adView to null, which is why the load callbacks check
        // rvWeapons first.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds a new adapter from the stored category list on each call, without a network request.
     * Nothing happens while the view is unbound.
     */
    private void processList() {
        if (rvWeapons != null) {
            rvWeapons.setItemAnimator(new DefaultItemAnimator());
            adapter = new RVWeaponsCategoryAdapter(weaponsCategoryModelList, getActivity(), clickCategory);
            rvWeapons.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvWeapons.setAdapter(adapter);
            rvWeapons.setNestedScrollingEnabled(false);
        }
    }

    /**
     * On the weapon list, back restores the "weapons" title and the grid. On the grid, it finishes
     * the activity.
     */
    public void processBack() {
        if (showingWeaponList) {
            showingWeaponList = false;
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setWeaponsTitle(getString(R.string.weapons));
                ((MainActivity) getActivity()).getTxtTitle().setText(getString(R.string.weapons));
            }
            processList();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The loading indicator is shown only when a dialogs helper exists; the callback hides it in
     * both the success and failure cases.
     */
    public void getCategories() {

        if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
        }

        WeaponsCategoryModel.getWeaponsCategories(getActivity(), new FinishWeaponsCategoriesListener() {
            @Override
            public void finishFirebaseWeaponsCategories(boolean success, List<WeaponsCategoryModel> weaponsCategoryModels) {
                if (success) {
                    weaponsCategoryModelList = weaponsCategoryModels;
                    // An empty success still replaces the stored list but does not redraw, so the
                    // old grid stays on screen.
                    if (weaponsCategoryModelList.size() > 0) {
                        weaponsCategoryModelList = weaponsCategoryModels;
                        processList();
                    }
                } else {
                    // On failure the stored list is left unchanged and MainActivity handles the
                    // lost connection.
                    if (getActivity() != null) {
                        MainActivity mainActivity = ((MainActivity) getActivity());
                        mainActivity.noInternet();
                    }
                }

                if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
                    SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                }
            }
        });
    }

    public void setGetCategories(boolean getCategories) {
        this.getCategories = getCategories;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
