/*
 * Shows a three-column grid of music categories and, when one is tapped, fetches that category's
 * sounds into a playlist with previous, play/pause and next controls. Each sound is streamed by a
 * MediaPlayer built and prepared on a worker thread, and a MediaObserver thread drives the
 * progress views while the playlist is visible. Playback state lives in the mediaPlayer and
 * observer fields, which every stop path releases and nulls. stopAll and the loader runnable share
 * the fragment's monitor so they never overlap. Sounds can also be downloaded or set as a ringtone
 * through checkSound, which gates on storage and system-settings permissions and an optional
 * rewarded-video popup.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.adapters.RecyclerViewMusicListAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RecyclerViewSoundAdapter;
import com.dallevio.apps.utilities.apexstats.helpers.MediaObserver;
import com.dallevio.apps.utilities.apexstats.helpers.RoundRectCornerImageView;
import com.dallevio.apps.utilities.apexstats.helpers.SoundsHelper;
import com.dallevio.apps.utilities.apexstats.interfaces.ChangeBrawlerListener;
import com.dallevio.apps.utilities.apexstats.interfaces.ClickSoundListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishMusicListInterface;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishSoundsListListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishVideo;
import com.dallevio.apps.utilities.apexstats.interfaces.TypeSoundListener;
import com.dallevio.apps.utilities.apexstats.model.MusicListModel;
import com.dallevio.apps.utilities.apexstats.model.SoundsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link SFXLibraryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SFXLibraryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SFXLibraryFragment extends Fragment {

    /**
     * The bound views are assigned by ButterKnife in onCreateView, and unbind() in onDestroyView
     * nulls them again. Callbacks that may run later therefore null-check views before touching
     * them.
     */
    @BindView(R.id.adView)
    RelativeLayout adView;
    /**
     * goMediaPlayer starts a MediaObserver only while this container is visible, and showPlayList
     * toggles it against nestedEventsMainList.
     */
    @BindView(R.id.linPlaylist)
    LinearLayout linPlaylist;
    @BindView(R.id.linMainList)
    LinearLayout linMainList;
    @BindView(R.id.rvPlayList)
    RecyclerView rvPlayList;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    @BindView(R.id.imgPrev)
    ImageView imgPrev;
    @BindView(R.id.progressBarPlayer)
    ProgressBar progressBarPlayer;
    @BindView(R.id.txtDurationTime)
    TextView txtDurationTime;
    @BindView(R.id.txtProgressTime)
    TextView txtProgressTime;
    @BindView(R.id.txtTitleSong)
    TextView txtTitleSong;
    @BindView(R.id.relPlayer)
    RelativeLayout relPlayer;
    @BindView(R.id.linReproducer)
    LinearLayout linReproducer;

    @BindView(R.id.rvListMusic)
    RecyclerView rvListMusic;
    @BindView(R.id.scrollListSound)
    NestedScrollView scrollListSound;
    @BindView(R.id.fragment_paylist)
    FrameLayout fragmentPaylist;
    @BindView(R.id.nestedEventsMainList)
    NestedScrollView nestedEventsMainList;
    @BindView(R.id.imgTypeMusic)
    RoundRectCornerImageView imgTypeMusic;

    /**
     * Category grid adapter, rebuilt each time the music list callback delivers a non-empty list.
     */
    private RecyclerViewMusicListAdapter mAdapter;
    /**
     * Replaced each time a category's sounds arrive. The fragment clears its isPLAYING flag on
     * completion, load failure and pause, and its nextSound/backSound drive the next and previous
     * buttons.
     */
    private RecyclerViewSoundAdapter recyclerViewSoundAdapter;
    /**
     * Handed to Utilities.ShowStickersPopup in both rewarded-video gates, in checkSound and
     * setSoundRingstone.
     */
    private RewardedAd rewardedVideoAd;
    /**
     * processBack reads this to decide whether back closes the playlist or finishes the host
     * activity.
     */
    private boolean isShowingPlayList = false;
    Runnable soundLoader;


    private List<MusicListModel> musicListModelList;

    private OnFragmentInteractionListener mListener;
    /**
     * The single current player. A loader thread creates it, and stopAll, stopPlaying and
     * onDestroyView release it and set it to null, so null means no player exists.
     */
    MediaPlayer mediaPlayer;
    /**
     * Progress updater running on its own thread. Each pause, stop or completion stops it and sets
     * it to null, and resuming creates a new one only when this is null.
     */
    private MediaObserver observer = null;
    /**
     * Set on the first getMusicList call and not reset in this fragment, so later calls return
     * without fetching.
     */
    private boolean isProcessList = false;
    Unbinder unbinder;
    /**
     * While true, the first play tap asks the adapter for the next sound instead of resuming the
     * player. processBack sets it back to true.
     */
    private boolean isFirstTime = true;

    public SFXLibraryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SFXLibraryFragment.
     */
    public static SFXLibraryFragment newInstance(String param1, String param2) {
        SFXLibraryFragment fragment = new SFXLibraryFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    /**
     * goMediaPlayer passes false while a sound loads and true once it is prepared or has failed,
     * so previous, play and next ignore taps during a load.
     */
    private void blockControlls(boolean isClicked) {
        imgNext.setClickable(isClicked);
        imgPlay.setClickable(isClicked);
        imgPrev.setClickable(isClicked);
    }

    /**
     * There are three outcomes. Without write-storage permission, it hides loading and requests
     * the permission with request code 112. With the permission and a purchased card, it downloads
     * the sound, after a rewarded video only when Utilities.checkVideoRingstone says one is due.
     * Otherwise it needs system-settings write access and goes through setSoundRingstone.
     */
    private void checkSound(boolean isCardPurchased, String sound, String brawler) {
        if (getActivity() != null && SingletonInAppBilling.Instance() != null) {
            // Captured so the FinishVideo callback, which runs after the popup closes, does not
            // depend on getActivity() at that later moment.
            final Context context = getActivity();
            if (!Utilities.isWritePermissionGranted(getActivity(), 0)) {
                SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        112);

            } else {
                if (isCardPurchased) {
                    if (Utilities.checkVideoRingstone(getActivity())) {
                        Utilities.ShowStickersPopup(getActivity(), rewardedVideoAd, new FinishVideo() {
                            @Override
                            public void finish(boolean result) {
                                if (result) {
                                    // The reward counter is incremented, and the sound downloaded,
                                    // only when the video reports success.
                                    Utilities.incrementRewardedCont(context, true);
                                    SoundsHelper.getSound(brawler + "/", sound, context, false, 0);
                                }
                            }
                        });
                    } else {
                        Utilities.incrementRewardedCont(getActivity(), false);
                        SoundsHelper.getSound(brawler + "/", sound, getActivity(), false, 0);
                    }
                } else {
                    try {
                        // Writing system settings needs this separate grant. Without it a
                        // permission popup is shown and nothing is set.
                        if (!Settings.System.canWrite(getActivity())) {
                            SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                            Utilities.ShowPermitionPopup(getActivity());
                        } else {

                            setSoundRingstone(sound, getActivity(), brawler, true);
                        }

                    } catch (Exception e) {
                        Log.d("Error", e.getMessage());
                    }
                }
            }
            // Runs after every branch inside the outer check, including after a popup or
            // permission request has only been opened.
            SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
        }
    }

    /**
     * Stops any current player, locks the controls, shows loading from a separate thread and then
     * starts the loader on a worker thread. The loader formats the url_sound resource with brawler
     * and then sound, in that order, sets it as the data source and calls the blocking prepare()
     * off the main thread. onPrepared hides loading, re-enables the controls and starts playback.
     */
    private void goMediaPlayer(String sound, String brawler) {

        stopAll();
        blockControlls(false);

        // The host must be a MainActivity, since the cast here and in the callbacks would throw
        // otherwise.
        if (((MainActivity) getActivity()).getDialogsHelper() != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the thread, because the fragment may have detached by
                    // the time it runs.
                    if (getActivity() != null && ((MainActivity) getActivity()).getDialogsHelper() != null) {

                        ((MainActivity) getActivity()).getDialogsHelper().showLoading(false);
                    }
                }
            });

            thread.start();
        }
        soundLoader = new Runnable() {
            @Override
            public void run() {
                // stopAll waits here, so it never stops or releases a player that is still being
                // prepared, and this loader never works on a player of a later tap.
                synchronized (SFXLibraryFragment.this) {
                try {
                    mediaPlayer = new MediaPlayer();

                    mediaPlayer.setDataSource(String.format(getActivity().getResources().getString(R.string.url_sound), brawler, sound));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (getActivity() != null && ((MainActivity) getActivity()).getDialogsHelper() != null) {

                                    ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                                }

                                blockControlls(true);
                                mp.start();


                            }
                        });

                        // Blocks this worker thread until the stream is ready. Any failure from
                        // here or from listener setup ends in the inner catch, which hides
                        // loading, unlocks the controls and reports no connection.
                        mediaPlayer.prepare();

                        // The observer writes to the playlist's duration, progress and
                        // progress-bar views, so it is started only when that panel is showing.
                        if (linPlaylist.getVisibility() == View.VISIBLE) {
                            observer = new MediaObserver(getActivity(), mediaPlayer, txtDurationTime, txtProgressTime, progressBarPlayer);
                            new Thread(observer).start();
                        }


                        // Registered after prepare. On completion it clears the adapter's playing
                        // flag, stops the observer, resets the highlighted row and returns the
                        // progress UI to zero with the play icon.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                recyclerViewSoundAdapter.isPLAYING = false;

                                if (observer != null) {
                                    observer.stop();
                                }
                                observer = null;
                                if (recyclerViewSoundAdapter != null) {
                                    recyclerViewSoundAdapter.changeColors(recyclerViewSoundAdapter.getViewHolderTemp(), false);
                                }
                                if (mp.isPlaying()) {
                                    mp.stop();
                                    mp.reset();
                                }

                                // These views are null after onDestroyView has unbound them, so
                                // the reset is skipped then.
                                if(progressBarPlayer != null && txtProgressTime != null && imgPlay != null) {
                                    progressBarPlayer.setProgress(0);
                                    txtProgressTime.setText("00:00");
                                    imgPlay.setImageResource(R.drawable.play);
                                }

                            }
                        });
                    } catch (Exception ex) {
                        recyclerViewSoundAdapter.isPLAYING = false;

                        if (getActivity() != null) {

                            if (((MainActivity) getActivity()).getDialogsHelper() != null) {
                                ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                            }
                            // imgNext being non-null shows the views are still bound before the
                            // controls are unlocked.
                            if (imgNext != null)
                                blockControlls(true);
                            ((MainActivity) getActivity()).noInternet();
                        }
                    }

                } catch (IOException e) {
                    // Reached when setDataSource fails. It clears the playing flag and, while
                    // attached, unlocks the controls and shows the no-connection message.
                    recyclerViewSoundAdapter.isPLAYING = false;

                    if (getActivity() != null) {
                        if (imgNext != null)
                            blockControlls(true);
                        ((MainActivity) getActivity()).noInternet();
                    }

                }
                }
            }
        };

        // Each tap starts a new thread. Overlapping loaders and stopAll calls take turns on the
        // fragment's monitor.
        Thread thread = new Thread(soundLoader);
        thread.start();

    }

    /**
     * Opens the type picker dialog and forwards the chosen type to SoundsHelper.getSound together
     * with isRingstone. The context must be a FragmentActivity for the cast to the fragment
     * manager to work.
     */
    private void selectSound(final String sound, final Context context, final String brawler, final boolean isRingstone) {

        PopUpTypeSoundFragment popUpTypeSoundFragment = PopUpTypeSoundFragment.newInstance();
        popUpTypeSoundFragment.setTypeSoundListener(new TypeSoundListener() {
            @Override
            public void typeSound(int type) {
                SoundsHelper.getSound(brawler + "/", sound, context, isRingstone, type);
            }

            @Override
            public void setSound(boolean card, String name, String brawler) {

            }
        });

        popUpTypeSoundFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "type sound dialog");


    }

    /**
     * Shows the rewarded-video popup first when Utilities.checkVideoRingstone requires it. The
     * reward is counted, and the picker shown, only if the video succeeds.
     */
    private void setSoundRingstone(final String sound, final Context context, final String brawler, final boolean isRingstone) {
        if (Utilities.checkVideoRingstone(getActivity())) {
            Utilities.ShowStickersPopup(getActivity(), rewardedVideoAd, new FinishVideo() {
                @Override
                public void finish(boolean result) {
                    if (result) {
                        Utilities.incrementRewardedCont(context, true);
                        selectSound(sound, context, brawler, isRingstone);
                    }
                }
            });

        } else {

            selectSound(sound, context, brawler, isRingstone);

        }

    }

    /**
     * true shows the playlist and hides the category list. false also stops and releases any
     * player and clears the title, duration and progress before switching back.
     */
    private void showPlayList(boolean isPlayList) {
        isShowingPlayList = isPlayList;

        if (isShowingPlayList) {
            linPlaylist.setVisibility(View.VISIBLE);
            nestedEventsMainList.setVisibility(View.GONE);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                stopPlaying();
                progressBarPlayer.setProgress(0);
                txtTitleSong.setText("");
                txtDurationTime.setText("00:00");
                txtProgressTime.setText("00:00");

            }
            linPlaylist.setVisibility(View.GONE);
            nestedEventsMainList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Releases without stopping and sets the field to null, so the next load starts from no
     * player.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public RelativeLayout getAdView() {
        return adView;
    }


    /**
     * The fetch runs only once, as guarded by isProcessList. Each category tap fetches the sounds
     * for that category's name. A non-empty result opens the playlist, loads its image, builds the
     * sound adapter and scrolls to the top, while an empty result returns to the category list.
     */
    public void getMusicList() {


        if (!isProcessList) {
            isProcessList = true;

            MusicListModel.GetMusicList(getActivity(), new FinishMusicListInterface() {

                @Override
                public void FinishMusicList(final List<MusicListModel> musicList) {
                    musicListModelList = musicList;
                    if (rvListMusic != null) {
                        // An empty list leaves rvListMusic without a layout manager or adapter,
                        // but loading is still hidden below.
                        if (musicListModelList.size() > 0) {
                            rvListMusic.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvListMusic.setItemAnimator(new DefaultItemAnimator());

                            mAdapter = new RecyclerViewMusicListAdapter(musicListModelList, getActivity(), new ChangeBrawlerListener() {
                                @Override
                                public void ChangeBrawker(final String brawker, final int idItem) {


                                    SoundsModel.GetSounds(getActivity(), new FinishSoundsListListener() {
                                        @Override
                                        public void FinishGetList(final List<SoundsModel> soundList) {
                                            if (soundList.size() > 0) {
                                                showPlayList(true);
                                                // The url_legend_image format receives the tapped
                                                // category's name in lower case.
                                                Picasso.get().load(String.format(getActivity().getResources().getString(R.string.url_legend_image), musicList.get(idItem).getName().toLowerCase())).into(imgTypeMusic);
                                                recyclerViewSoundAdapter = new RecyclerViewSoundAdapter(soundList, getActivity(), brawker, new ClickSoundListener() {
                                                    @Override
                                                    public void onClickSound(String sound, String brawler, String title) {
                                                        // Stops here and again inside goMediaPlayer. The
                                                        // title and the stop icon are set at once, before
                                                        // the sound has finished preparing.
                                                        stopAll();
                                                        goMediaPlayer(sound, brawler);
                                                        txtTitleSong.setText(title);
                                                        rvPlayList.setNestedScrollingEnabled(false);
                                                        imgPlay.setImageResource(R.drawable.stop);
                                                    }
                                                }, rvPlayList, new TypeSoundListener() {
                                                    @Override
                                                    public void setSound(boolean card, String name, String brawler) {
                                                        checkSound(card, name, brawler);
                                                    }

                                                    @Override
                                                    public void typeSound(int type) {

                                                    }
                                                });
                                                rvPlayList.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                rvPlayList.setItemAnimator(new DefaultItemAnimator());
                                                // This one-column GridLayoutManager replaces the
                                                // LinearLayoutManager set two lines earlier, so it
                                                // is the one in use.
                                                rvPlayList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                                rvPlayList.setAdapter(recyclerViewSoundAdapter);
                                                rvPlayList.setNestedScrollingEnabled(false);

                                                scrollListSound.scrollTo(0, 0);
                                                // The player bar is shown only for categories whose
                                                // getControl() is positive.
                                                if (musicList.get(idItem).getControl() > 0) {
                                                    relPlayer.setVisibility(View.VISIBLE);
                                                } else {
                                                    relPlayer.setVisibility(View.GONE);
                                                }
                                            } else {
                                                showPlayList(false);
                                            }
                                            // Loading is hidden whether or not sounds were found.
                                            if (getActivity() != null && ((MainActivity) getActivity()).getDialogsHelper() != null) {

                                                ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                                            }
                                        }
                                    }, brawker);
                                }
                            });

                            // The category grid uses three columns.
                            rvListMusic.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            rvListMusic.setAdapter(mAdapter);
                            rvListMusic.setNestedScrollingEnabled(false);
                        }
                    }
                    // Runs even when the list is empty or the grid view is already unbound.
                    if (getActivity() != null && ((MainActivity) getActivity()).getDialogsHelper() != null) {

                        ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                    }

                }
            });
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }

    /**
     * mListener is set only when the host implements the interface, and otherwise stays null, so
     * onButtonPressed does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Views must be bound here before getMusicList or any player method touches them.
        View view = inflater.inflate(R.layout.fragment_sfxlibrary, container, false);
        unbinder = ButterKnife.bind(this, view);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // adView is the container handed to the banner helper, and getAdView exposes it.
        Utilities.checkForBigBanner(getActivity(), adView);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views first, and any remaining player is then released and the
        // field set to null.
        unbinder.unbind();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Next and previous stop the current sound and let the adapter choose the neighbouring one.
     * Play toggles between pausing, which also stops the observer, and resuming, which starts a
     * new observer if none runs. Play does nothing while mediaPlayer is null.
     */
    @OnClick({R.id.imgPrev, R.id.imgNext, R.id.relPlayer, R.id.imgPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgNext:
                stopAll();
                recyclerViewSoundAdapter.nextSound();

                break;
            case R.id.imgPlay:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        if (observer != null) {
                            observer.stop();
                        }
                        observer = null;
                        imgPlay.setImageResource(R.drawable.play);
                        recyclerViewSoundAdapter.isPLAYING = false;
                    } else {
                        // The first play tap after opening a playlist advances through the adapter
                        // instead of resuming whatever the player holds.
                        if (isFirstTime) {
                            isFirstTime = false;
                            recyclerViewSoundAdapter.nextSound();
                        } else {
                            mediaPlayer.start();

                            if (observer == null) {
                                observer = new MediaObserver(getActivity(), mediaPlayer, txtDurationTime, txtProgressTime, progressBarPlayer);
                                new Thread(observer).start();
                            }

                            imgPlay.setImageResource(R.drawable.stop);
                        }
                    }
                }
                break;
            case R.id.imgPrev:
                stopAll();
                recyclerViewSoundAdapter.backSound();

                break;
        }
    }

    /**
     * Does nothing when detached. Inside the playlist it resets the play icon, progress and
     * first-time flag and returns to the categories, and otherwise it finishes the host activity.
     */
    public void processBack() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isShowingPlayList) {
            imgPlay.setImageResource(R.drawable.play);

            isFirstTime = true;
            progressBarPlayer.setProgress(0);
            showPlayList(false);
            if (observer != null) {
                observer.stop();
                observer = null;
            }

        } else {
            getActivity().finish();
        }
    }

    /**
     * Synchronized on the fragment, the same monitor the loader holds, so it waits for any prepare
     * in progress before stopping. The observer is stopped only when a player existed.
     */
    public synchronized void stopAll() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (observer != null) {
                observer.stop();
                observer = null;
            }

        }
    }

    /**
     * Implemented by activities that want to receive interaction events
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }


}
