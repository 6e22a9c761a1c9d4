/*
 * Runs the home screen: a horizontal news list that loads further pages as the user scrolls, and a
 * store area whose tabs switch between a featured and an exclusive list. onCreateView binds the
 * views, makes the seek bar follow the news scroll position, and connects the tabs to GetStore.
 * News and store data come back through NewsModel and StoreModel callbacks, and each callback
 * checks that the fragment still has its views before using them. The callbacks and the scroll
 * listener share firstTimeNews and isGetingNews: the first decides whether a page builds a new
 * adapter or is appended, and the second stops the scroll listener from starting another request
 * while one is pending. process resets the news state and reloads both the news and the store for
 * the selected tab.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVStoreAdapter;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishNewsListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishStoreListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishVideo;
import com.dallevio.apps.utilities.apexstats.model.NewsModel;
import com.dallevio.apps.utilities.apexstats.model.StoreModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen {@link Fragment} showing the news list and the featured/exclusive store.
 * A hosting activity that implements {@link HomeFragment.OnFragmentInteractionListener}
 * receives interaction events.
 */
public class HomeFragment extends Fragment {
    /**
     * While true, the next non-empty news page builds a new adapter and layout manager instead of
     * being appended. It is cleared by that first page and set again by process or
     * setFirstTimeNews.
     */
    boolean firstTimeNews = true;
    private OnFragmentInteractionListener mListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    private RVNewsAdapter adapterNews;
    private RVStoreAdapter adapterFeature, adapterExclusive;
    private RecyclerView.OnItemTouchListener onItemTouchListener;
    /**
     * Layout manager of the news list. The scroll listener and the news callback refresh it, and
     * getPositionRecyclerView reads it to find the last visible item.
     */
    private LinearLayoutManager myLayoutManager;
    /**
     * The scroll listener sets this before it calls getNews. Only a callback that brings a
     * non-empty page clears it.
     */
    private boolean isGetingNews = false;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.rvNews)
    RecyclerView rvNews;
    Unbinder unbinder;
    @BindView(R.id.imgDownload)
    ImageView imgDownload;
    @BindView(R.id.adView)
    RelativeLayout adView;
    /**
     * Holds the rewarded ad from the most recent successful load, or null after a failed load.
     */
    private RewardedAd rewardedVideoAd;
    private AdRequest adRequest;

    @BindView(R.id.rvFeature)
    RecyclerView rvFeature;

    @BindView(R.id.rvExclusive)
    RecyclerView rvExclusive;
    @BindView(R.id.tabsStore)
    TabLayout tabsStore;
    /**
     * Copies of the last store lists received; each one is handed to a newly built adapter.
     */
    private ArrayList<String> featureStore = new ArrayList<>();
    private ArrayList<String> exclusiveStore = new ArrayList<>();


    /**
     * Shows the list that matches type and hides the other one, then asks StoreModel for that list
     * while the loading dialog is up. Any value other than "featured" takes the exclusive branch.
     * On success the data goes into a new list, adapter and horizontal layout manager. On failure
     * the host activity's noInternet is called.
     */
    private void GetStore(String type) {
        // type is either "featured" or "exclusive"
        if(rvFeature==null){
            return;
        }
        if (type.equals("featured")) {
            rvFeature.setVisibility(View.VISIBLE);
            rvExclusive.setVisibility(View.GONE);

            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            StoreModel.getStore("featured", new FinishStoreListener() {
                @Override
                public void getStore(boolean Finished, ArrayList<String> storeList) {
                    if(!isAdded()||getActivity()==null) {
                        return;  // fragment is no longer attached
                    }
                    if (Finished) {

                        // Uses a fresh list, so the new adapter does not share the instance held
                        // by an earlier adapter.
                        featureStore=new ArrayList<>();
                        featureStore.addAll(storeList);

                        //set data and list adapter
                        rvFeature.setItemAnimator(new DefaultItemAnimator());

                        adapterFeature = new RVStoreAdapter(featureStore);

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvFeature.setLayoutManager(mLayoutManager);
                        rvFeature.setAdapter(adapterFeature);
                        // Keeps up to four off-screen item views cached for reuse.
                        rvFeature.setItemViewCacheSize(4);

                    } else {
                        // This cast requires the host activity to be a MainActivity.
                        if(getActivity() !=null)
                            ((MainActivity) getActivity()).noInternet();
                    }
                    SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                }
            });
        } else {
            rvFeature.setVisibility(View.GONE);
            rvExclusive.setVisibility(View.VISIBLE);
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            StoreModel.getStore("exclusive", new FinishStoreListener() {
                @Override
                public void getStore(boolean Finished, ArrayList<String> storeList) {

                    if(!isAdded()||getActivity()==null) {
                        return;  // fragment is no longer attached
                    }
                    if (Finished) {
                        exclusiveStore=new ArrayList<>();
                        exclusiveStore.addAll(storeList);
                        //set data and list adapter
                        rvExclusive.setItemAnimator(new DefaultItemAnimator());
                        adapterExclusive = new RVStoreAdapter(exclusiveStore);

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvExclusive.setLayoutManager(mLayoutManager);
                        rvExclusive.setAdapter(adapterExclusive);
                        rvExclusive.setNestedScrollingEnabled(false);
                    } else {
                        if(getActivity() !=null)
                            ((MainActivity) getActivity()).noInternet();
                    }
                    SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                }
            });
        }

    }

    /**
     * Asks NewsModel for a page of news. An empty page changes nothing, including isGetingNews.
     * The first non-empty page installs a new adapter, and later pages are appended to the
     * adapter's list.
     */
    private void getNews() {

        NewsModel.getNews(getActivity(), new FinishNewsListener() {
            @Override
            public void finishFirebaseNews(List<NewsModel> ListNews) {
                // The callback can arrive after onDestroyView has cleared the bound views.
                if(rvNews==null){
                    return;
                }

                if (ListNews.size() > 0) {
                    if (!isAdded()||getActivity()==null) {
                        return;  // fragment is no longer attached
                    }

                    myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                    if (firstTimeNews) {
                        firstTimeNews = false;
                        //set data and list adapter
                        rvNews.setItemAnimator(new DefaultItemAnimator());
                        adapterNews = new RVNewsAdapter(ListNews, getActivity());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvNews.setLayoutManager(mLayoutManager);
                        rvNews.setAdapter(adapterNews);
                        rvNews.setNestedScrollingEnabled(false);
                        // -20 is below the seek bar's minimum, and SeekBar clamps it, so the bar
                        // sits at the start.
                        seekBar.setProgress(-20);
                    } else {
                        // Appends to the list the adapter already holds and redraws the rows. The
                        // seek bar is then recomputed against the larger list.
                        adapterNews.getNewsList().addAll(ListNews);
                        adapterNews.notifyDataSetChanged();
                        seekBar.setProgress(getPositionRecyclerView());
                    }
                    isGetingNews = false;
                }
            }
        });
    }

    /**
     * Gives how far through the news list the last visible item is, as a whole percentage:
     * lastVisible * 100 / listSize. For example, item 9 of 20 gives 900 / 20 = 45. It returns 0
     * when there is no layout manager or adapter, when the list is empty, or when the calculation
     * throws.
     */
    private int getPositionRecyclerView() {
        int val = 0;
        try {
            if(myLayoutManager!=null && adapterNews!=null && adapterNews.getNewsList().size() > 0 ) {
                val =
                        (myLayoutManager.findLastVisibleItemPosition() * 100) / adapterNews.getNewsList().size();
            }
        } catch (Exception ignored) {
        }
        return val;
    }

    /**
     * Creates a new instance of this fragment with an empty arguments bundle.
     *
     * @param param1 Parameter 1, unused.
     * @param param2 Parameter 2, unused.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // Both parameters are ignored, and the bundle is left empty.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null after onDestroyView has unbound the views.
     */
    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise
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


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The language is applied before the views are bound and filled.
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        unbinder = ButterKnife.bind(this, view);

        Utilities.checkForBigBanner(getActivity(), adView);
        // Returning true consumes every touch, so the user cannot drag the bar and only code sets
        // its progress.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // On every scroll event this updates the seek bar and checks whether the end of the list
        // is in view. For example, with the first visible item at 17, 3 items visible and 20 in
        // total, 17 + 3 >= 20, so the next page is requested unless one is already pending.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                int visibleItemCount = myLayoutManager.getChildCount();
                int totalItemCount = myLayoutManager.getItemCount();
                int pastVisibleItems = myLayoutManager.findFirstVisibleItemPosition();
                seekBar.setProgress(getPositionRecyclerView());

                if ((pastVisibleItems + visibleItemCount) >= totalItemCount) {
                    if (!isGetingNews) {
                        myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                        isGetingNews = true;
                        getNews();
                    }
                }
            }
        };
        rvNews.addOnScrollListener(onScrollListener);

        tabsStore.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The single & evaluates both null checks, which gives the same result as && here.
                if (rvExclusive != null & rvFeature != null) {
                    // Tab position 0 loads the featured list, and any other position loads the
                    // exclusive list.
                    if (tab.getPosition() == 0) {

                        GetStore("featured");
                    } else {
                        GetStore("exclusive");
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

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, and the pending callbacks check for that.
        unbinder.unbind();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @OnClick(R.id.imgDownload)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imgDownload) {

            // A new request is built only while no ad is held. Otherwise the request from the
            // earlier load is reused.
            if (rewardedVideoAd == null) {
                adRequest = new AdRequest.Builder().build();
            }
            // Loading is asynchronous; its callbacks later set or clear rewardedVideoAd.
            RewardedAd.load(getActivity(), getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d("AddStickerPackActivity", loadAdError.toString());
                    rewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    rewardedVideoAd = rewardedAd;

                    Log.d("AddStickerPackActivity", "Ad was loaded.");
                }
            });

            // If either preference key is present, the stickers are packed right away. Otherwise
            // the popup is shown with the ad held at this moment. Because the load above has not
            // completed yet, that is the ad from an earlier tap, or null.
            if (SingletonInAppBilling.getSharedPreferences().contains(getActivity().getString(R.string.preferences_stickers)) || SingletonInAppBilling.getSharedPreferences().contains(getActivity().getString(R.string.purchaseOrder))) {
                Utilities.PackStickers(getActivity());
            } else {
                Utilities.ShowStickersPopup(getActivity(), rewardedVideoAd, new FinishVideo() {
                    @Override
                    public void finish(boolean finished) {
                        // Stickers are packed only when the popup reports finished as true.
                        if (finished) {
                            Utilities.PackStickers(getActivity());
                        }
                    }
                });
            }

        }
    }

    /**
     * Clears the news list and redraws it empty, and sets firstTimeNews so the next page rebuilds
     * the adapter. It sets the stored last-news key to -1 before requesting news, then reloads the
     * store list for the selected tab, or no store list if the views are not bound.
     */
    public void process() {
        firstTimeNews = true;
        if (adapterNews != null) {
            adapterNews.getNewsList().clear();
            // The list shows no rows until the first page arrives.
            adapterNews.notifyDataSetChanged();
        }

        featureStore=new ArrayList<>();
        if (adapterNews != null&&adapterNews.getNewsList()!=null) {
            adapterNews.getNewsList().clear();
        }

        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        getNews();
        if (tabsStore != null) {
            if (tabsStore.getSelectedTabPosition() == 0) {

                GetStore("featured");
            } else {
                GetStore("exclusive");
            }
        }


    }

    /**
     * Implemented by a hosting activity to receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Setting this to true makes the next non-empty news page replace the adapter instead of
     * appending to it.
     */
    public void setFirstTimeNews(boolean firstTimeNews) {
        this.firstTimeNews = firstTimeNews;
    }
}
