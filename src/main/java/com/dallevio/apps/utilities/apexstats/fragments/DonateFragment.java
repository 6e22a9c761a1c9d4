/*
 * Shows three donation tiers, each a clickable row with a price label, and starts an in-app
 * purchase for the tier that was tapped. onCreateView binds the views, takes the billing helper
 * from the host MainActivity and builds the purchase-finished listener, then fills the labels
 * through setPrices. A tap launches the purchase flow for that row's SKU only when the tier is not
 * owned yet and the helper's setup is done. On success the listener records ownership in
 * SingletonInAppBilling, refreshes the labels and stores ciphered values in shared preferences.
 * Ownership flags and prices live in SingletonInAppBilling, so the labels show whatever those
 * shared values hold when setPrices runs.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Purchase;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;
import com.dallevio.mainmenu.utilities.CipherAES;

/**
 * {@link Fragment} subclass that shows the donation options of the app.
 */
public class DonateFragment extends Fragment {
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which sets the bound
     * view fields below back to null.
     */
    Unbinder unbinder;
    /**
     * Set only when the host context implements the interface, and cleared in onDetach, so it is
     * null whenever no such host is attached.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.linCinema)
    LinearLayout linBeer;
    @BindView(R.id.linCoffee)
    LinearLayout linTaco;
    @BindView(R.id.linIcecream)
    LinearLayout linIcecream;
    @BindView(R.id.txtCinema)
    TextView txtCinema;
    @BindView(R.id.cvCinema)
    CardView cvCinema;
    @BindView(R.id.txtCoffee)
    TextView txtCoffee;
    @BindView(R.id.relTacoBG)
    RelativeLayout relTacoBG;
    @BindView(R.id.cvCoffee)
    CardView cvCoffee;
    @BindView(R.id.txtIceCream)
    TextView txtIceCream;
    @BindView(R.id.relIcecreamBG)
    RelativeLayout relIcecreamBG;
    @BindView(R.id.cvIcecream)
    CardView cvIcecream;
    @BindView(R.id.relCinemaBG)
    RelativeLayout relCinemaBG;
    /**
     * Billing helper owned by MainActivity and fetched in onCreateView; it may be null, which
     * onViewClicked checks before any launch.
     */
    private IabHelper mHelper;
    /**
     * Holds the price of the tier just bought; the purchase callback sets it from the matching
     * SKU.
     */
    private String priceBought = "";

    /**
     * Factory method for this fragment; the parameters are not used.
     *
     * @return A new instance of fragment DonateFragment.
     */
    public static DonateFragment newInstance(String param1, String param2) {
        DonateFragment fragment = new DonateFragment();
        return fragment;
    }

    public DonateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mListener null, and onButtonPressed
        // then does nothing.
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
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_donate, container, false);

        // Binding must come before setPrices below, because the text fields stay null until then
        // and setPrices would skip every label.
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mHelper = ((MainActivity) getActivity()).getmHelper();


        // Rebuilt on each onCreateView and passed to launchPurchaseFlow for all three tiers; it
        // tells the tiers apart only by the purchase's SKU.
        purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result,
                                              final Purchase purchase) {

                // The popup is told success when the billing result is not a failure, and the
                // ownership update below runs only when the dialog's callback reports success.
                Popup.purchaseFinish(getActivity(), !result.isFailure(), result.getMessage(), new PurchaseDialog() {
                    @Override
                    public void PurchaseDialogFinish(boolean success) {
                        if (success) {
                            SingletonInAppBilling.Instance().setCountForInterstitial(8);
                            // The three SKU checks are independent, so a SKU that matches none
                            // skips every flag update but still reaches setPrices and the
                            // preference writes.
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro1()) == 0) {
                                SingletonInAppBilling.setHaveDonationPRO1(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_PRO1();
                            }
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro2()) == 0) {
                                SingletonInAppBilling.setHaveDonationPRO2(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_PRO2();
                            }
                            if (purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro3()) == 0) {
                                SingletonInAppBilling.setHaveDonationPRO3(true);
                                priceBought = SingletonInAppBilling.getFinalPricepackage_PRO3();
                            }
                            // Refreshes the labels, so the tier just bought shows the thanks text
                            // and its row stops being clickable.
                            setPrices();
                            // All three values go into one editor saved with commit; if ciphering
                            // throws, commit is never reached and none of them is saved.
                            SharedPreferences.Editor editor = SingletonInAppBilling.getSharedPreferences().edit();
                            try {
                                editor.putString(getString(R.string.purchaseOrder), CipherAES.cipher(purchase.getOrderId()));
                                // Stores the same ciphered order id under a second key.
                                editor.putString(getString(R.string.shareAndRewarded), CipherAES.cipher(purchase.getOrderId()));
                                editor.putString(getString(R.string.preferences_stickers), CipherAES.cipher("onRewardedVideoCompleted"));
                                editor.commit();
                            }catch (Exception er ) {
                                er.printStackTrace();
                            }

                        } else
                            Log.d("Purchase", "error donation line 122");

                    }
                });

            }
        };


        // Fills the labels from the singleton's prices and ownership flags as soon as the views
        // are bound.
        setPrices();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so a later setPrices call, for example from a
        // purchase callback, skips every label through its null checks.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a host it is no longer attached to.
        mListener = null;
    }

    /**
     * Null until onCreateView assigns it.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

    @OnClick({R.id.linCinema, R.id.linCoffee, R.id.linIcecream})
    public void onViewClicked(View view) {
        // Clears the helper's in-progress flag before any launch, so a flow left unfinished does
        // not make the next launchPurchaseFlow throw IabAsyncInProgressException.
        if (mHelper != null) mHelper.flagEndAsync();
        switch (view.getId()) {
            // Row mapping: linCinema buys the PRO3 SKU, linCoffee buys PRO2 and linIcecream buys
            // PRO1.
            case R.id.linCinema:
                if (mHelper == null) return;
                // An owned tier is skipped here, and setPrices also makes its row unclickable.
                if (!SingletonInAppBilling.isHaveDonationPRO3()) {
                    // Check for mHelper availability
                    if (mHelper.isSetupDone()) {
                        try {
                            // The request code comes from MainActivity, and the outcome is
                            // delivered to purchaseFinishedListener.
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro3(),
                                    MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener,
                                    getString(R.string.app_name));
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            // If a flow is still running, the exception is only logged, and the
                            // tap starts nothing.
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case R.id.linCoffee:
                if (mHelper == null) return;
                // Same guard as the cinema row, applied to tier PRO2.
                if (!SingletonInAppBilling.isHaveDonationPRO2()) {
                    // Check for mHelper availability
                    if (mHelper.isSetupDone()) {

                        try {
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro2(),
                                    MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener,
                                    getString(R.string.app_name));
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case R.id.linIcecream:
                if (mHelper == null) return;
                // Same guard as the cinema row, applied to tier PRO1.
                if (!SingletonInAppBilling.isHaveDonationPRO1()) {
                    // Check for mHelper availability
                    if (mHelper.isSetupDone()) {


                        try {
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro1(),
                                    MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener,
                                    getString(R.string.app_name));
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
        }
    }

    /**
     * For each tier, an unowned one shows the singleton's final price, and an owned one shows the
     * thanks string and has its row's clicks turned off. The null check on each text field skips
     * that tier when views are not bound, before binding or after onDestroyView.
     */
    public void setPrices() {
        if (txtIceCream != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO1()) {
                txtIceCream.setText(SingletonInAppBilling.getFinalPricepackage_PRO1());
            } else {
                linIcecream.setClickable(false);
                txtIceCream.setText(getActivity().getString(R.string.thanks));
            }

        }

        if (txtCoffee != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO2()) {
                txtCoffee.setText(SingletonInAppBilling.getFinalPricepackage_PRO2());
            } else {
                linTaco.setClickable(false);
                txtCoffee.setText(getActivity().getString(R.string.thanks));
            }
        }

        if (txtCinema != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO3()) {
                txtCinema.setText(SingletonInAppBilling.getFinalPricepackage_PRO3());
            } else {
                linBeer.setClickable(false);
                txtCinema.setText(getActivity().getString(R.string.thanks));
            }
        }

    }


    /**
     * Optional callback for a host activity that wants to receive
     * interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
