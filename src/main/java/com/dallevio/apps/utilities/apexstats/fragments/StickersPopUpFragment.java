/*
 * Shows a dialog that offers a rewarded video ad, or lets the user decline, and reports the choice
 * through the FinishVideo callback. Tapping the video button shows a loading indicator and starts
 * an ad load. A successful load hides the indicator and shows the ad at once. Earning the reward
 * stores a ciphered marker in preferences, calls finish(true) and closes the dialog, while
 * declining calls finish(false). setFinishVideo must be called before any button is tapped,
 * because finishVideo is never null-checked.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishVideo;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

public class StickersPopUpFragment extends DialogFragment {
    /**
     * Set by ButterKnife.bind in onCreateView, which wires both buttons to onViewClicked, and
     * released in onDestroyView.
     */
    Unbinder unbinder;
    private OnFragmentInteractionListener mListener;
    /**
     * Supplied by setFinishVideo; it receives true after a reward and false on No Thanks.
     */
    private FinishVideo finishVideo;

    private AdRequest adRequest;
    /**
     * Holds the last loaded ad, or the one given to setRewardedVideoAd; it is set back to null
     * when a load fails and when the ad's full-screen content is dismissed.
     */
    private RewardedAd rewardedVideoAd;

    /**
     * Both branches request a new ad from the unit id in resources. The current value only chooses
     * the callbacks: on failure, only the branch taken while an ad is already held also calls
     * Utilities.PackStickers.
     */
    private void loadRewardedVideoAd() {
        if(rewardedVideoAd == null){
            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getActivity(), getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            // Stored before showRewardedVideo runs, since that method does nothing
                            // while the field is null.
                            rewardedVideoAd = rewardedAd;
                            Log.d("AddStickerPackActivity", "Ad was loaded.");
                            // Hides the indicator that onViewClicked showed before starting the
                            // load.
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            showRewardedVideo();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("AddStickerPackActivity", loadAdError.toString());
                            // On failure the dialog closes without calling finishVideo, so the
                            // caller gets neither true nor false.
                            rewardedVideoAd = null;
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            dismiss();
                        }
                    });
        }else{
            Log.d("AddStickerPackActivity", "ENTRA1");
            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getActivity(), getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            rewardedVideoAd = rewardedAd;
                            Log.d("AddStickerPackActivity", "Ad was loaded.");
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            showRewardedVideo();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("AddStickerPackActivity", loadAdError.toString());
                            rewardedVideoAd = null;
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            dismiss();
                            // Fallback reached only when an ad was held before this load began,
                            // for example one passed to setRewardedVideoAd.
                            Utilities.PackStickers(getActivity());
                        }
                    });
        }
    }

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static StickersPopUpFragment newInstance() {
        StickersPopUpFragment f = new StickersPopUpFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_stickers, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // A transparent window background means only the inflated layout is drawn, not the
        // dialog's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Forwards to the host listener captured in onAttach; it does nothing when the host does not
     * implement the interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null for hosts that do not implement OnFragmentInteractionListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the button click listeners; a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Does nothing when no ad is held. The reward listener is passed to show, and the full-screen
     * callback is attached afterwards.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("AddStickerPackActivity", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    try {
                        Log.d("AddStickerPackActivity", "SHOW STICKERS SUCCESS.");
                        // Stores the ciphered marker under the preferences_stickers key before
                        // telling the caller the video was watched. Any exception from storing or
                        // from the caller is only logged.
                        SingletonInAppBilling.Instance().getEditor().putString(getActivity().getResources().getString(R.string.preferences_stickers), CipherAES.cipher("onRewardedVideoCompleted")).commit();
                        // Runs only after the preference write has committed; if the write throws,
                        // finish(true) is skipped.
                        finishVideo.finish(true);
                    }catch (Exception e){
                        Log.d("AddStickerPackActivity", "SHOW STICKERS ERROR.");
                        e.printStackTrace();
                    }
                    // Closes the dialog whether or not the store and the callback succeeded.
                    dismiss();
                }
            });
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("AddStickerPackActivity", "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("AddStickerPackActivity", "Ad dismissed fullscreen content.");
                    // Clearing the field after a shown ad is closed means the next video tap takes
                    // the load branch for "no ad held".
                    rewardedVideoAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("AddStickerPackActivity", "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("AddStickerPackActivity", "Ad showed fullscreen content.");
                }
            });
        }
    }

    @OnClick({R.id.popUpViewVideo, R.id.popUpNoThanks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //Show video
            case R.id.popUpViewVideo:
                // The loading indicator covers the wait for the network load that follows; the
                // load's answer hides it.
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);

                loadRewardedVideoAd();
                break;
            //No Thanks, close
            case R.id.popUpNoThanks:
                // The caller is told before the dialog closes.
                finishVideo.finish(false);
                dismiss();
                break;
        }
    }

    /**
     * A non-null value makes the next loadRewardedVideoAd call use the branch that falls back to
     * Utilities.PackStickers on failure.
     */
    public void setRewardedVideoAd(RewardedAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public void setFinishVideo(FinishVideo finishVideo) {
        this.finishVideo = finishVideo;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
