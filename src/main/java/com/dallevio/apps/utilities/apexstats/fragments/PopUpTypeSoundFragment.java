package com.dallevio.apps.utilities.apexstats.fragments;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.interfaces.TypeSoundListener;
import com.dallevio.mainmenu.ModuleMenuUtilities;

/**
 * Popup asking whether a sound becomes the ringtone or the notification sound. The choice goes to
 * the TypeSoundListener as a RingtoneManager type; "No thanks" only closes the popup.
 */
public class PopUpTypeSoundFragment extends DialogFragment {
    Unbinder unbinder;
    private TypeSoundListener typeSoundListener;

    public static PopUpTypeSoundFragment newInstance() {
        return new PopUpTypeSoundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_type_sound, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // Kept so onDestroyView can release the click bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.linRingstone, R.id.linNotification, R.id.popUpNoThanks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linRingstone:
                typeSoundListener.typeSound(RingtoneManager.TYPE_RINGTONE);
                break;
            case R.id.linNotification:
                typeSoundListener.typeSound(RingtoneManager.TYPE_NOTIFICATION);
                break;
            //No Thanks (popUpNoThanks) only closes
        }
        dismiss();
    }

    /**
     * Must be set before the popup is shown.
     */
    public void setTypeSoundListener(TypeSoundListener typeSoundListener) {
        this.typeSoundListener = typeSoundListener;
    }
}
