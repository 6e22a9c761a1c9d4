/*
 * Shows the app's languages as a selectable list, marks the one saved in shared preferences, and
 * saves a new choice when a row is tapped. On creation it applies the current language and status
 * bar colour, inflates the settings layout and binds views, then fills the RecyclerView from two
 * parallel string arrays. A tap stores the matching language symbol, passes it to the locale
 * helper, commits the change and leaves the screen through the back action.
 */
package com.dallevio.apps.utilities.apexstats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.adapters.RecyclerViewAdapter;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.LocaleHelper;
import com.dallevio.mainmenu.interfaces.ItemClickInterface;
import com.dallevio.mainmenu.model.ItemSettings;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingsActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.toolbarback)
    Toolbar toolbarback;

    @BindView(R.id.tittle)
    TextView tittle;

    @BindView(R.id.relContent)
    RelativeLayout relContent;

    Boolean languageChanged = false;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SharedPreferences sharedPrefs;

    /**
     * The generated binding class attaches this to the back toolbar; it closes the screen without
     * saving anything.
     */
    @OnClick(R.id.toolbarback)
    public void onClick() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Language();
    }

    /**
     * Builds the list of selectable languages and saves the chosen one
     */
    private void Language() {
        // Runs before the layout is inflated, so the language it applies is already in effect when
        // the views and strings are created.
        Utilities.ChangeLanguage(this);
        Window window = getWindow();
        Utilities.colorStatusBar(getApplication(), window);
        setContentView(R.layout.activity_settings);
        // Has to follow setContentView, because the binding looks up its views in the window's
        // decor view.
        ButterKnife.bind(this);


        //sharedPreference
        sharedPrefs = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);

        //get language and simbol language
        String[] languages = getResources().getStringArray(R.array.languages);
        final String[] languageSymbols = getResources().getStringArray(R.array.language_simbol);


        //fill the list with the labels and languages array
        List<ItemSettings> itemSettings = new ArrayList<>(languages.length);
        // Labels and symbols are matched by index, so the symbol array must be at least as long as
        // the label array or this loop throws. A row is flagged when the saved symbol equals the
        // symbol at its index; if "fr" is saved and sits at index 2, only row 2 is flagged.
        for (int i = 0; i < languages.length; i++) {
            itemSettings.add(new ItemSettings(languages[i].toUpperCase(), sharedPrefs.getString(getString(R.string.preferences_language), "").equals(languageSymbols[i])));
        }

        //add the data to the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(LanguageSettingsActivity.this));
        // The click position indexes the same symbol array used to build the rows, so row order
        // and symbol order must stay aligned.
        recyclerViewAdapter = new RecyclerViewAdapter(itemSettings, new ItemClickInterface() {
            @Override
            public void onItemClicked(int position) {
                //get a shared preferences editor object
                SharedPreferences.Editor sedit = LanguageSettingsActivity.this.getSharedPreferences(LanguageSettingsActivity.this.getString(R.string.preferences_name), MODE_PRIVATE).edit();
                // Runs before the new symbol is stored, while the preference still holds the
                // previous language.
                FirebaseHelper.subscribeUnsubscribeTopic(LanguageSettingsActivity.this,false);
                //put the language to shared preferences
                sedit.putString(getString(R.string.preferences_language), languageSymbols[position]);
                LocaleHelper.setLocale(LanguageSettingsActivity.this,languageSymbols[position]);
                //commit the changes
                sedit.commit();
                tittle.setText(getString(R.string.settings_option_select_lenguage));
                onBackPressed();

            }

            @Override
            public void onItemDelete() {
            }
        },LanguageSettingsActivity.this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
