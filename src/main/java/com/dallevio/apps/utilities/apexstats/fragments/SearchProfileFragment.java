/*
 * Lets the user type a player tag, pick one of three platforms and look up that player's profile.
 * On success it hides the search form, shows a ProfileFragment in the fragment_profile container
 * and saves the tag and platform in shared preferences. A typed search runs in two steps:
 * getProfileFromApi resolves the tag through SearchProfileModel. On success,
 * getProfileFromFirebase fetches the full profile, sets its stat names by the saved language and
 * passes it to processSuccessProfile. checkIsProfileOnPreferences skips the first step and reloads
 * the saved player. tagSearch, platform and wasProcess are shared between the UI handlers and
 * these asynchronous callbacks, which check getActivity() because they may return after the
 * fragment is detached.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.apexstats.interfaces.ProfileListener;
import com.dallevio.apps.utilities.apexstats.interfaces.SearchProfileInterface;
import com.dallevio.apps.utilities.apexstats.model.ProfileModel;
import com.dallevio.apps.utilities.apexstats.model.SearchProfileModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * Fragment that searches a player profile by tag and platform and shows it
 * in a {@link ProfileFragment} once found.
 */
public class SearchProfileFragment extends Fragment implements SearchProfileInterface {

    /**
     * Ad container, also exposed through getAdView and passed to Utilities.checkForBigBanner after
     * binding.
     */
    @BindView(R.id.adView)
    RelativeLayout adView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it is null
     * before the view is created.
     */
    Unbinder unbinder;

    /**
     * The editText where the user types the tag to search
     */
    @BindView(R.id.txtTag)
    EditText txtTag;
    /**
     * Imageview where the user select the platform of search
     */
    @BindView(R.id.imgXbox)
    ImageView imgXbox;
    /**
     * Imageview where the user select the platform of search
     */
    @BindView(R.id.imgPc)
    ImageView imgPc;
    /**
     * Imageview where the user select the platform of search
     */
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    /**
     * Container that receives the ProfileFragment; it is made visible only while nestedScroll (the
     * search form) is hidden, and the reverse.
     */
    @BindView(R.id.fragment_profile)
    FrameLayout fragmentProfile;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;

    /**
     * Button that starts the search
     */
    @BindView(R.id.btnSearch)
    Button btnSearch;

    /**
     * The profile fragment that we call when a profile is found
     */
    private ProfileFragment profileFragment;
    /**
     * Transaction used to show or remove the profile fragment
     */
    private FragmentTransaction transaction;
    /**
     * The listener of the fragment
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Platform where the user search
     */
    private String platform = "xbox";
    /**
     * The tag of the profile
     */
    private String tagSearch = "";
    /**
     * Flag to know if the player search was correct
     */
    private boolean wasProcess = false;
    private String TAG_FRAGMENT = "profileFragment";

    public SearchProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment SearchProfileFragment.
     */
    public static SearchProfileFragment newInstance(String param1, String param2) {
        SearchProfileFragment fragment = new SearchProfileFragment();

        return fragment;
    }

    /**
     * Shared entry point for the search button and the keyboard action.
     * Utilities.AddInterstitialWithCount runs before the empty check, so it is called on every
     * attempt, even with an empty tag. An empty tag does nothing further.
     */
    private void verifyTag() {
        Utilities.AddInterstitialWithCount(getActivity());
        // Only an empty string is rejected; a tag of spaces is not empty and is sent as typed.
        if (!txtTag.getText().toString().isEmpty()){
            tagSearch = txtTag.getText().toString();
            getProfileFromApi();
        }
    }

    /**
     * Reloads the last saved player only when both preference keys exist and no profile has been
     * shown in this fragment yet. The API step is skipped because those keys are written only
     * after a successful profile fetch, as shown in getProfileFromFirebase.
     */
    public void checkIsProfileOnPreferences() {
        if (SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.tagPlayer)) &&
                SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.platformPlayer)) && !wasProcess) {
            // The loading dialog needs the helper and an attached activity, but the fetch below
            // runs even when the dialog cannot be shown.
            if (SingletonInAppBilling.Instance().getDialogsHelper() != null && getActivity() != null)
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(false);
            tagSearch = SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.tagPlayer), "");
            platform = SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.platformPlayer), "");
            getProfileFromFirebase();
        }
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public void getProfileFromApi() {
        // With an empty tag, no dialogs helper or a detached fragment, nothing happens at all: no
        // loading dialog and no request.
        if (!tagSearch.isEmpty() && SingletonInAppBilling.Instance().getDialogsHelper() != null && getActivity() != null) {
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(false);
            btnSearch.setClickable(true);
            SearchProfileModel.getProfilePlayerFromAPI(getActivity(),
                    tagSearch, platform, SingletonInAppBilling.Instance().getCoordinatorLayout(),
                    new FinishFirebaseListener() {
                        @Override
                        public void finishFirebase(boolean success, String tag, String platform, int code) {
                            // The callback can arrive after the fragment is detached; in that case
                            // the result is dropped without touching views.
                            if (getActivity() != null) {
                                // Inside this callback, platform is the listener's parameter, not
                                // the field; it is only checked for emptiness, and the search
                                // continues with the platform field the user selected.
                                if (success && !tag.isEmpty() && !platform.isEmpty()) {
                                    // The tag returned by the API replaces the typed one, so the
                                    // saved preference and the profile request use the API's form
                                    // of the tag.
                                    tagSearch = tag;
                                    getProfileFromFirebase();
                                } else {
                                    // On failure the search form is shown again. A snackbar
                                    // appears only for the not-found and timeout codes; any other
                                    // code just hides the loading dialog.
                                    SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                                    nestedScroll.setVisibility(View.VISIBLE);
                                    fragmentProfile.setVisibility(View.GONE);
                                    if (code == SearchProfileModel.getCODE_NOT_FOUND())
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), getActivity().getString(R.string.profile_not_found), getResources().getColor(R.color.alert_snackbar));
                                    else if (code == SearchProfileModel.getCODE_TIMEOUT())
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), getActivity().getString(R.string.please_check_internet), getResources().getColor(R.color.alert_snackbar));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void getProfileFromFirebase() {
        // Unlike getProfileFromApi, this has no guard, so it is called even when tagSearch is
        // empty or the activity is gone.
        SearchProfileModel.getProfile(getActivity(), tagSearch, platform,
                new ProfileListener() {
                    @Override
                    public void getProfile(boolean success, ProfileModel response) {
                        if (getActivity() != null) {
                            if (success) {
                                // Names are set only when MainActivity has loaded its stats
                                // catalog: first on the totals, then on each legend's concept
                                // list, using the saved language or "" when none is stored.
                                if (((MainActivity) getActivity()).getCatalogStatsModelList().size() > 0) {
                                    response.setNamesByLAnguage(((MainActivity) getActivity()).getCatalogStatsModelList(),
                                            SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.preferences_language), ""),
                                            response.getTotals());
                                    if (response.getLegendsModelList().size() > 0)
                                        for (int i = 0; i < response.getLegendsModelList().size(); i++)
                                            response.setNamesByLAnguage(((MainActivity) getActivity()).getCatalogStatsModelList(),
                                                    SingletonInAppBilling.getSharedPreferences().getString(getString(R.string.preferences_language), ""),
                                                    response.getLegendsModelList().get(i).getConceptModelList());
                                }
                                // The profile is shown before the tag and platform are saved, and
                                // the saved pair is what checkIsProfileOnPreferences restores on a
                                // later start.
                                processSuccessProfile(true, response);
                                SingletonInAppBilling.getSharedPreferences().edit().putString(getString(R.string.tagPlayer), tagSearch).apply();
                                SingletonInAppBilling.getSharedPreferences().edit().putString(getString(R.string.platformPlayer), platform).apply();
                            } else {
                                // On failure the response is passed along but
                                // processSuccessProfile does not read it on that branch.
                                processSuccessProfile(false, response);
                                // The snackbar is attempted only with a coordinator layout, and
                                // any exception while showing it is ignored.
                                if (SingletonInAppBilling.Instance().getCoordinatorLayout() != null)
                                    try {
                                        SingletonInAppBilling.Instance().getDialogsHelper().showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(),
                                                getActivity().getString(R.string.profile_not_found),
                                                getResources().getColor(R.color.alert_snackbar));
                                    } catch (Exception c) {
                                    }
                            }
                        }
                    }
                });
    }

    /**
     * True after a profile has been shown and false after a failed load; it also blocks
     * checkIsProfileOnPreferences from loading a second time.
     */
    public boolean isWasProcess() {
        return wasProcess;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host does not have to implement the listener; if it does not, mListener stays null
        // and onButtonPressed does nothing.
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
        View viewMain = inflater.inflate(R.layout.fragment_search_profile, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // Binding must happen before any bound field is used below; it sets the fields and the
        // @OnClick handler for the platform images.
        unbinder = ButterKnife.bind(this, viewMain);
        Utilities.checkForBigBanner(getActivity(), adView);
        txtTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the three keyboard actions starts a search; returning false leaves the
                // event unconsumed, so the system's default handling for the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyTag();
                }
                return false;
            }
        });
        // The search button is wired here by hand, not through @OnClick, so the binding class does
        // not touch it beyond the field.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyTag();
            }
        });
        return viewMain;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * One handler for the three platform images: it highlights the chosen one, resets the other
     * two and stores the platform string ("xbox", "pc" or "psn") that later searches send.
     */
    @OnClick({R.id.imgPlay, R.id.imgXbox, R.id.imgPc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgXbox:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.select_platform));
                imgPc.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlay.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "xbox";
                break;
            case R.id.imgPc:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPc.setBackground(getResources().getDrawable(R.drawable.select_platform));
                imgPlay.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "pc";
                break;
            case R.id.imgPlay:
                imgXbox.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPc.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlay.setBackground(getResources().getDrawable(R.drawable.select_platform));
                platform = "psn";
                break;
        }
    }

    /**
     * Builds a new transaction on every call. Success sets wasProcess, reports the login to
     * MainActivity, hides the form and shows a new ProfileFragment. Failure clears wasProcess,
     * shows the form, resets the selection to xbox and removes any ProfileFragment shown before.
     * Any exception ends the block, which then also skips hideLoading.
     */
    @Override
    public void processSuccessProfile(boolean success, ProfileModel response) {
        try {
            transaction = getFragmentManager().beginTransaction();
            if (success) {
                wasProcess = true;
                if (getActivity() != null)
                    ((MainActivity) getActivity()).loginLogout(success, response.getTag(), response.getPlatform());
                nestedScroll.setVisibility(View.GONE);
                fragmentProfile.setVisibility(View.VISIBLE);
                profileFragment = new ProfileFragment();
                Bundle bundle = new Bundle();
                // ProfileFragment receives the whole model as a Serializable argument plus a flag
                // telling it the profile came from a search.
                bundle.putSerializable("profileModel", response);
                bundle.putBoolean("isProfileFromSearch", true);
                profileFragment.setArguments(bundle);
                if (transaction != null) {
                    transaction.replace(R.id.fragment_profile, profileFragment);
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state, at the cost of the change not being kept if that state
                    // is restored.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                wasProcess = false;
                nestedScroll.setVisibility(View.VISIBLE);
                fragmentProfile.setVisibility(View.GONE);
                imgXbox.setBackground(getResources().getDrawable(R.drawable.select_platform));
                imgPc.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                imgPlay.setBackground(getResources().getDrawable(R.drawable.unselect_platform));
                platform = "xbox";
                // Removal happens only if this instance has created a ProfileFragment before; a
                // first failed search leaves nothing to remove.
                if (transaction != null && profileFragment != null)
                    transaction.remove(profileFragment).commitAllowingStateLoss();
            }
            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
        } catch (Exception x){

        }
    }

    /**
     * Optional listener that the host activity may implement to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
