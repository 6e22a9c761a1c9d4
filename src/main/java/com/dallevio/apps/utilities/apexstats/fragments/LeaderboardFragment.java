/*
 * Shows a leaderboard of top players that can be filtered by platform, legend and stat, and opens
 * a player's profile in place when a row is tapped. The platform buttons, legend carousel and stat
 * spinner each change one of the platform, legend or filter fields and then call resetValues,
 * which scrolls to the top, marks the next result as a fresh list and calls GetLeaderboard;
 * pulling up from the bottom calls GetLeaderboard directly, so the results are appended. A row tap
 * stores the player name and platform, looks the player up through the API, loads the profile and
 * swaps the list for a ProfileFragment inside fragmentView; processBack reverses that swap.
 * Nothing loads until process runs, which makes the first load and wires the spinner.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.adapters.RVItemCarouselLegendsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVItemTopLegendsAdapter;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishItemLeaderboard;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishLegendsListener;
import com.dallevio.apps.utilities.apexstats.interfaces.ProfileListener;
import com.dallevio.apps.utilities.apexstats.interfaces.SearchProfileInterface;
import com.dallevio.apps.utilities.apexstats.interfaces.TopPlayerListener;
import com.dallevio.apps.utilities.apexstats.model.ItemTop;
import com.dallevio.apps.utilities.apexstats.model.LegendsModel;
import com.dallevio.apps.utilities.apexstats.model.ProfileModel;
import com.dallevio.apps.utilities.apexstats.model.SearchProfileModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, SearchProfileInterface {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    private OnFragmentInteractionListener mListener;
    private String mParam1;

    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    @BindView(R.id.adView)
    RelativeLayout adView;
    /**
     * Legends shown in the carousel; process seeds it with an "all" entry first and
     * processLeaderboardsCarousel appends the catalog after it.
     */
    List<LegendsModel> legendsList = new ArrayList<>();
    @BindView(R.id.imgXbox)
    ImageView imgXbox;
    @BindView(R.id.imgPC)
    ImageView imgPC;
    @BindView(R.id.imgPlaystation)
    ImageView imgPlaystation;
    @BindView(R.id.txtAll)
    TextView txtAll;
    @BindView(R.id.spStats)
    Spinner spStats;
    @BindView(R.id.rvLeaderboards)
    RecyclerView rvLeaderboards;
    //Carousel
    @BindView(R.id.rvCarousel)
    RecyclerView rvCarousel;
    /**
     * Kept across fetches so that later pages can be appended to its list instead of rebuilding
     * the RecyclerView.
     */
    private RVItemTopLegendsAdapter mAdapter;
    private RVItemCarouselLegendsAdapter carouselAdapter;
    @BindView(R.id.nestedItems)
    NestedScrollView nestedItems;
    /**
     * Name of the player whose row was tapped; getProfileFromApi does nothing while it is still
     * empty.
     */
    String playerName="";
    @BindView(R.id.fragmentView)
    FrameLayout fragmentView;
    @BindView(R.id.linTops)
    LinearLayout linTops;
    Unbinder unbinder;

    /**
     * Current query sent to ItemTop.GetTopUsers; "all" for platform and legend and "damage" for
     * the stat until the user picks otherwise.
     */
    private String platform = "all", filter = "damage", legend = "all";
    /**
     * True means the next leaderboard result replaces the list, false means it is appended to the
     * current adapter.
     */
    private boolean isFirstTime = true;
    private String TAG_FRAGMENT="profileFragment";
    private ProfileFragment profileFragment;
    private FragmentTransaction transaction;
    /**
     * Platform of the tapped player, sent with both profile lookups; it is not overwritten by the
     * API result.
     */
    private String platformSearch;

    public LeaderboardFragment() {
        // Required empty public constructor
    }

    /**
     * Only param1 is stored in the arguments; param2 is not used.
     */
    public static LeaderboardFragment newInstance(String param1, String param2) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts the listing from the first page: clears the scroll, sets isFirstTime so the
     * callback builds a new adapter, and sets both stored last-top markers to "0" before fetching.
     * The isAdded and null check skips all of this once the view is unbound, because ButterKnife
     * nulls the bound views in onDestroyView.
     */
    private void resetValues() {
        if (isAdded() && nestedItems != null) {
            nestedItems.setScrollY(0);
            isFirstTime = true;
            SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
            SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE("0");
            GetLeaderboard();
        }
    }

    /**
     * Shows the loading dialog, requests top users for the current platform, legend and filter,
     * and hides the dialog when the callback arrives, whichever branch it takes.
     */
    public void GetLeaderboard() {
        if(getActivity()!=null && ((MainActivity)getActivity()).getDialogsHelper()!=null)
            ((MainActivity)getActivity()).getDialogsHelper().showLoading(true);
        ItemTop.GetTopUsers(getActivity(), platform, legend, filter, new FinishItemLeaderboard() {
            @Override
            public void finishFirebase(boolean result, final List<ItemTop> lstTops) {
                // Paging case: a list is already shown, so the new rows are added to the adapter's
                // own list and redrawn.
                if (!isFirstTime && mAdapter != null) {
                    mAdapter.getTopList().addAll(lstTops);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // isFirstTime is cleared even when the result is empty; in that case no
                    // adapter is built, and the next result still takes this branch while mAdapter
                    // is null.
                    isFirstTime = false;

                    if (rvLeaderboards != null && lstTops != null && lstTops.size() > 0) {
                        rvLeaderboards.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvLeaderboards.setItemAnimator(new DefaultItemAnimator());
                        // Each row click saves that row's player and platform into the fields and
                        // starts the two-step profile lookup.
                        mAdapter = new RVItemTopLegendsAdapter(lstTops, new TopPlayerListener() {
                            @Override
                            public void ClickPlayer(String playerName,String platform) {
                                LeaderboardFragment.this.playerName=playerName;
                                LeaderboardFragment.this.platformSearch=platform;
                                getProfileFromApi();
                            }
                        });
                        rvLeaderboards.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        rvLeaderboards.setAdapter(mAdapter);
                        // Nested scrolling is off so the list scrolls with nestedItems, whose
                        // scroll position resetValues sets back to 0.
                        rvLeaderboards.setNestedScrollingEnabled(false);
                    }
                }
                if(getActivity()!=null && ((MainActivity)getActivity()).getDialogsHelper()!=null)
                    ((MainActivity)getActivity()).getDialogsHelper().hideLoading();
            }
        });
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public void getProfileFromApi() {
        // All three conditions must hold or the call returns silently: a tapped player, a dialogs
        // helper to show loading, and an attached activity.
        if (!playerName.isEmpty() && SingletonInAppBilling.Instance().getDialogsHelper()!=null && getActivity()!=null) {
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            SearchProfileModel.getProfilePlayerFromAPI(getActivity(),
                    playerName,
                    platformSearch,
                    SingletonInAppBilling.Instance().getCoordinatorLayout(),
                    new FinishFirebaseListener() {
                        @Override
                        public void finishFirebase(boolean finish, String playerName,String platform, int code) {
                            // The reply can arrive after the fragment is detached; getActivity is
                            // then null and the result is dropped.
                            if(getActivity()!=null) {
                                // On success the name returned by the API replaces the tapped name
                                // before the profile is read, so the second lookup uses it.
                                if (finish && !playerName.isEmpty() && !platform.isEmpty()) {
                                    LeaderboardFragment.this.playerName = playerName;
                                    getProfileFromFirebase();
                                } else {
                                    SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                                    if(code==SearchProfileModel.getCODE_NOT_FOUND())
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), getActivity().getString(R.string.profile_not_found),
                                                getResources().getColor(R.color.alert_snackbar));
                                    else if(code==SearchProfileModel.getCODE_TIMEOUT())
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), getActivity().getString(R.string.please_check_internet),
                                                getResources().getColor(R.color.alert_snackbar));
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void getProfileFromFirebase() {
        // Second step of a profile lookup, normally reached from getProfileFromApi after the API
        // confirms the player.
        SearchProfileModel.getProfile(getActivity(),
                playerName,
                platformSearch,
                new ProfileListener() {
                    @Override
                    public void getProfile(boolean finish, ProfileModel profileModel) {
                        if(getActivity()!=null) {
                            if (finish) {
                                // Stat names are translated only when the activity's stats catalog
                                // is loaded; otherwise the profile is shown with the names it
                                // arrived with. The language comes from shared preferences and
                                // defaults to an empty string.
                                if (((MainActivity) getActivity()).getCatalogStatsModelList().size() > 0) {
                                    profileModel.setNamesByLAnguage(((MainActivity) getActivity()).getCatalogStatsModelList(),
                                            SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.preferences_language), ""), profileModel.getTotals());
                                    // Translates the stat list of each legend in the profile,
                                    // after the totals above.
                                    if (profileModel.getLegendsModelList().size() > 0) {
                                        for (int i = 0; i < profileModel.getLegendsModelList().size(); i++)
                                            profileModel.setNamesByLAnguage(((MainActivity) getActivity()).getCatalogStatsModelList(),
                                                    SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.preferences_language), ""),
                                                    profileModel.getLegendsModelList().get(i).getConceptModelList());
                                    }
                                }
                                processSuccessProfile(true, profileModel);
                            } else {
                                // A failed read still goes through processSuccessProfile, which
                                // puts the list back and removes any profile that was shown.
                                processSuccessProfile(false, profileModel);
                                if( SingletonInAppBilling.Instance().getCoordinatorLayout()!=null){
                                    try{
                                        // Any exception while showing the snackbar is ignored, so
                                        // the failure path always finishes.
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), getActivity().getString(R.string.profile_not_found),
                                                getResources().getColor(R.color.alert_snackbar));
                                    }catch (Exception ev){}

                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // The language is applied before the views are bound and before the spinner reads its
        // labels from resources, so those labels come out in that language.
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        unbinder = ButterKnife.bind(this, view);
        Utilities.checkForBigBanner(getActivity(),adView);
        // The spinner shows the stats_language labels, but onItemSelected reads the filter from
        // stats_filter at the same position, so both arrays must list the same stats in the same
        // order.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item,getResources().getStringArray(R.array.stats_language));
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spStats.setAdapter(adapter);
        // Sets how far the user must pull, in the library's units, before a refresh starts.
        swipyrefreshlayout.setDistanceToTriggerSync(50);
        swipyrefreshlayout.setOnRefreshListener(this);
        swipyrefreshlayout.setEnabled(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @BindView field; the async callbacks check those fields for null
        // for this reason.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment does not keep a reference to its host.
        mListener = null;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top restarts from page one; a pull from the bottom fetches the next page
        // and appends it.
        if (direction.toString().compareTo("TOP") == 0) {
            if(getActivity()!=null && ((MainActivity)getActivity()).getDialogsHelper()!=null)
                ((MainActivity)getActivity()).getDialogsHelper().showLoading(false);
            resetValues();
        } else {
            GetLeaderboard();
        }
        // The spinner is stopped after a fixed three seconds instead of when the fetch ends, and
        // only while the fragment is still attached and its view is still bound.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (swipyrefreshlayout != null) {
                                swipyrefreshlayout.setRefreshing(false);
                            }
                        }
                    });
                }
            }
        }, 3000);
    }

    @OnClick({R.id.imgPC, R.id.imgPlaystation, R.id.imgXbox, R.id.txtAll})
    public void onViewClicked(View view) {
        // Every platform tap counts toward an interstitial ad before the filter changes.
        Utilities.AddInterstitialWithCount(getActivity());
        // Each case highlights only the tapped control, clears the other three, and sets platform;
        // for example, tapping imgPlaystation sets platform to "psn" before resetValues loads that
        // platform from the first page.
        switch (view.getId()) {
            case R.id.imgPC:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPC.setBackground(getResources().getDrawable(R.drawable.select_platform));
                imgPlaystation.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                txtAll.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "pc";
                break;
            case R.id.imgPlaystation:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPC.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlaystation.setBackground(getResources().getDrawable(R.drawable.select_platform));
                txtAll.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "psn";
                break;
            case R.id.imgXbox:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.select_platform));
                imgPC.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlaystation.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                txtAll.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "xbl";
                break;
            case R.id.txtAll:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPC.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlaystation.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                txtAll.setBackground(getResources().getDrawable(R.drawable.select_platform));
                platform = "all";
                break;
        }
        resetValues();
    }

    /**
     * Makes the first load only while isFirstTime is true. The listener below is set on every
     * call.
     */
    public void process() {
        if (isFirstTime) {
            // Placeholder legend named "all" placed first in the carousel; tapping it sets legend
            // back to "all", which means no legend filter.
            LegendsModel legend = new LegendsModel();
            legend.setName("all");
            legendsList.add(legend);
            processLeaderboardsCarousel();
            GetLeaderboard();
        }
        if (spStats != null && isAdded())
            spStats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the chosen position to the query value; for example, picking position 2
                    // sets filter to stats_filter[2], then the list restarts from page one.
                    String[] itemsCartString = getResources().getStringArray(R.array.stats_filter);
                    filter = itemsCartString[position];
                    Utilities.AddInterstitialWithCount(getActivity());
                    resetValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }

    /**
     * When the list is hidden a profile is showing, so back closes that profile and shows the list
     * again; otherwise back finishes the activity. linTops is only set to GONE where
     * profileFragment is also assigned, so the remove call has a fragment to remove.
     */
    public void processBack() {
        if (linTops.getVisibility() == View.GONE) {
            linTops.setVisibility(View.VISIBLE);
            fragmentView.setVisibility(View.GONE);
            getFragmentManager().beginTransaction().remove(profileFragment).commitAllowingStateLoss();
        } else if(getActivity()!=null)
            getActivity().finish();
    }

    public void processLeaderboardsCarousel() {
        // Appends the legend catalog to the "all" entry and builds a horizontal carousel; nothing
        // is shown if the load fails, returns no legends or ends after the fragment is detached.
        LegendsModel.getCatalogLegends(new FinishLegendsListener() {
            @Override
            public void getLegends(boolean finish, List<LegendsModel> legendsModelList) {
                if (finish && isAdded() && legendsModelList.size() > 0) {
                    legendsList.addAll(legendsModelList);
                    rvCarousel.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvCarousel.setItemAnimator(new DefaultItemAnimator());
                    carouselAdapter = new RVItemCarouselLegendsAdapter(legendsList, new TopPlayerListener() {
                        @Override
                        public void ClickPlayer(String legendName,String platform) {
                            // The platform argument is ignored here; a carousel tap only changes
                            // the legend filter and restarts the list.
                            legend = legendName;
                            Utilities.AddInterstitialWithCount(getActivity());
                            resetValues();
                        }
                    }, rvCarousel);
                    // The vertical layout manager set above is replaced by a horizontal one before
                    // the adapter is attached.
                    LinearLayoutManager lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    rvCarousel.setLayoutManager(lLayout);
                    rvCarousel.setAdapter(carouselAdapter);
                    rvCarousel.setNestedScrollingEnabled(false);
                }
            }
        });
    }

    @Override
    public void processSuccessProfile(boolean success, ProfileModel profileModel) {
        try {
            // commitAllowingStateLoss lets the commit go through even if state was already saved
            // when the async profile result arrives. An exception in this block still closes the
            // loading dialog.
            transaction = getFragmentManager().beginTransaction();
            // On success the list is hidden and a new ProfileFragment built from the profile model
            // replaces whatever was in fragmentView; the arguments mark it as not opened from a
            // search.
            if (success) {
                linTops.setVisibility(View.GONE);
                profileFragment = new ProfileFragment();
                Bundle extras = new Bundle();
                extras.putSerializable("profileModel", profileModel);
                extras.putBoolean("isProfileFromSearch",false);
                profileFragment.setArguments(extras);
                profileFragment.setProfileFromSearch(false);
                if (transaction != null) {
                    transaction.replace(R.id.fragmentView, profileFragment);
                    transaction.commitAllowingStateLoss();
                }
                fragmentView.setVisibility(View.VISIBLE);
            } else {
                // On failure the list is shown again, and a profile left from an earlier lookup is
                // removed when there is one.
                linTops.setVisibility(View.VISIBLE);
                fragmentView.setVisibility(View.GONE);
                if (transaction != null && profileFragment != null) {
                    transaction.remove(profileFragment).commitAllowingStateLoss();
                }
            }
            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
        } catch (Exception e) { SingletonInAppBilling.Instance().getDialogsHelper().hideLoading(); }
    }

    /**
     * Implemented by activities that contain this fragment to receive
     * interaction events from it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the given Uri, only while the host is attached and
         * implements this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}
