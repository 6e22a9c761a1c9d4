/*
 * Main screen of the app: a seven-page swipeable pager with a matching tab strip and a side
 * drawer, plus the start-up of billing, Firebase sign-in, the stats catalog and ad consent.
 * onCreate puts the shared preferences, dialogs helper and coordinator into SingletonInAppBilling
 * before any of these flows run. Billing setup binds the Play billing service, whose connection
 * loads the three product prices into the singleton. It also queries the inventory, and an owned
 * product leads to activeFull, which hides ads and stores premium flags. Ads on the pages are
 * hidden while the drawer is open and restored from the stored premium flag when it closes.
 */
package com.dallevio.apps.utilities.apexstats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;
import com.dallevio.apps.utilities.apexstats.adapters.ViewPagerAdapter;
import com.dallevio.apps.utilities.apexstats.fragments.DonateFragment;
import com.dallevio.apps.utilities.apexstats.fragments.HomeFragment;
import com.dallevio.apps.utilities.apexstats.fragments.LeaderboardFragment;
import com.dallevio.apps.utilities.apexstats.fragments.MapFragment;
import com.dallevio.apps.utilities.apexstats.fragments.SFXLibraryFragment;
import com.dallevio.apps.utilities.apexstats.fragments.SearchProfileFragment;
import com.dallevio.apps.utilities.apexstats.fragments.WeaponsFragment;
import com.dallevio.apps.utilities.apexstats.helpers.CustomPager;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishStatsCatalogListener;
import com.dallevio.apps.utilities.apexstats.model.CatalogStatsModel;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.MenuModule;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Inventory;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class MainActivity extends AppCompatActivity {

    /**
     * Toolbar title; the tab listener rewrites it with the selected page's name.
     */
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Links the drawer to the toolbar; its own indicator is turned off in onCreate and a custom
     * navigation icon is used instead.
     */
    ActionBarDrawerToggle actionBarDrawerToggle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Opened from the menu icon click and closed by menuOption and the back key; onCreate attaches
     * two listeners to it.
     */
    @BindView(R.id.drawer_layout)
    @Nullable DrawerLayout drawerLayout;
    /**
     * Page indexes 0 to 6 match the tab indexes from setupTabs, and the switches in the tab
     * listener, onBackPressed and onResume rely on this order.
     */
    @BindView(R.id.viewpagerHome)
    CustomPager viewpagerHome;
    @BindView(R.id.tabMenu)
    TabLayout tabMenu;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Shown only on the profile page once a profile has been processed; clicking it runs the
     * logout branch of loginLogout.
     */
    @BindView(R.id.txtLogout)
    TextView txtLogout;

    /**
     * Created in onCreate and also handed to SingletonInAppBilling so other code can reach it.
     */
    FirebaseHelper firebaseHelper;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * These page fragments stay null until setupViewPager runs, which is why the ad and refresh
     * code checks them for null first.
     */
    HomeFragment homeFragment;
    SFXLibraryFragment sfxLibraryFragment;
    WeaponsFragment weaponsFragment;
    SearchProfileFragment searchProfileFragment;
    LeaderboardFragment leaderboardFragment;
    MapFragment mapFragment;
    DonateFragment donateFragment;
    /**
     * Set to the weapons string near the end of onCreate, then replaced through setWeaponsTitle.
     */
    private  String weaponsTitle;
    /**
     * Empty until the catalog request succeeds, then replaced by the list the request returns
     * rather than filled in place.
     */
    private List<CatalogStatsModel> catalogStatsModelList = new ArrayList<>();
    /**
     * Request code for the purchase flow; onActivityResult matches it through getFinishPurchase.
     */
    private static final int FINISH_PURCHASE = 10004;
    DialogsHelper dialogsHelper;
    CallbackManager callbackManager;
    private IabHelper mHelper;
    /**
     * Stays null unless billing setup succeeds, so onDestroy unbinds only when a binding was
     * attempted.
     */
    private ServiceConnection mServiceConn;
    /**
     * Set when the billing service connects and cleared when it disconnects.
     */
    IInAppBillingService inAppBillingService;
    private Bundle skuDetailsProducts;
    /**
     * After each lookup in onServiceConnected, index 0 holds the price read for one product, or
     * null.
     */
    private String[] valsPackage;
    /**
     * Assigned after startSetup is called, but the setup callback reads the field only when it
     * runs, and the purchase result path reuses it.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener;
    private MenuModule menuModule;
    private FirebaseAuth mAuth;
    /**
     * Registered only when there is no signed-in user or the user id is not yet stored, so it can
     * store the id once a user appears.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Set in onCreate before the consent update is requested; loadConsentForm reads the status
     * from it.
     */
    private ConsentInformation consentInformation;

    /**
     * Hide Ads
     */
    private void hideAds(){
        // Each of the six pages that carry an ad view is checked for both the fragment and its ad
        // view, so this can run before setupViewPager or before a page has built its view. The
        // donate page is not touched.
        if (homeFragment!=null&&homeFragment.getAdView() != null) {
            homeFragment.getAdView().setVisibility(View.GONE);
        }
        if (searchProfileFragment!=null&&searchProfileFragment.getAdView() != null) {
            searchProfileFragment.getAdView().setVisibility(View.GONE);
        }
        if (weaponsFragment!=null&&weaponsFragment.getAdView() != null) {
            weaponsFragment.getAdView().setVisibility(View.GONE);
        }

        if (mapFragment!=null&&mapFragment.getAdView() != null) {
            mapFragment.getAdView().setVisibility(View.GONE);
        }
        if (leaderboardFragment!=null&&leaderboardFragment.getAdView() != null) {
            leaderboardFragment.getAdView().setVisibility(View.GONE);
        }

        if (sfxLibraryFragment!=null&&sfxLibraryFragment.getAdView() != null) {
            sfxLibraryFragment.getAdView().setVisibility(View.GONE);
        }
    }


    /**
     * Carga el formulario de consentimiento
     */
    private void loadConsentForm() {
        // The form is always loaded, but it is only shown when the status is REQUIRED at load
        // time. Load and show errors are read but not acted on, so the app goes on as if no form
        // existed.
        UserMessagingPlatform.loadConsentForm(
                this,
                form -> {
                    // When consent is already obtained or not required, the loaded form is simply
                    // dropped.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        // Mostramos el formulario si es requerido
                        form.show(this, formError -> {
                            if (formError != null) {
                                // Manejo de errores al mostrar el formulario
                                String errorMessage = formError.getMessage();
                                // Pueden registrar este mensaje de error.
                            }
                        });
                    }
                },
                formError -> {
                    // Manejo de errores al cargar el formulario
                    String errorMessage = formError.getMessage();
                    // Pueden registrar este mensaje de error.
                }
        );
    }

    /**
     * fully refresh the activity
     */
    private void restartApp() {
        // The singleton outlives the activity, so the news key is reset here, as in onDestroy, so
        // the new instance starts from -1.
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        // Finishing and starting a fresh instance runs onCreate again, where ChangeLanguage
        // applies the language chosen in settings. onActivityResult calls this for request 500
        // whatever the result code.
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Get products in the play console and check if the device has the products of PRO1, PRO2 and PRO3
     */
    private void setUpFull() {
        // The helper is built with a key taken from CipherAES; setup then runs asynchronously and
        // reports to the listener below.
        mHelper = new IabHelper(this, CipherAES.getBaseKey());

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On failure the error is only logged: no service is bound and no inventory is
                // queried, so purchases are not restored and prices are not loaded for this
                // session.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.i("", "In-app Billing setup failed: " + result.getMessage());
                } else {
                    // The connection object has to exist before bindService, and its callback is
                    // what fills in the product prices.
                    setmServiceConn();

                    Intent serviceIntent =
                            new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    // Setting the package makes the bind intent explicit, which bindService
                    // requires on newer Android releases.
                    serviceIntent.setPackage("com.android.vending");

                    try {

                        if (mServiceConn != null) {
                            // The binding and the inventory query run side by side: the connection
                            // loads prices, while the listener restores owned purchases.
                            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

                            //Obtenemos los ultimos producto que se realizaron para validar si ya hizo el pago
                            mHelper.queryInventoryAsync(queryInventoryListener);

                        }
                    } catch (Exception e) {
                        // Errors from either the bind or the query are logged and go no further,
                        // leaving the app in the free mode.
                        Log.d("Error Inventory", "Error: " + e.getMessage());
                    }
                }
            }
        });

        //Obtenemos los ultimos producto que se realizaron para validar si ya hizo el pago
        queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // A failed query returns before setPrices, so the donate page keeps whatever
                // prices it already shows.
                if (result.isFailure()) {
                    return;
                } else {

                    // Each owned product sets its own flag, but activeFull runs once. For example,
                    // owning only PRO2 sets just the PRO2 flag and then activates the full
                    // version.
                    if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()) || inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro2()) || inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro3())) {

                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()))
                            SingletonInAppBilling.setHaveDonationPRO1(true);
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro2()))
                            SingletonInAppBilling.setHaveDonationPRO2(true);
                        if (inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro3()))
                            SingletonInAppBilling.setHaveDonationPRO3(true);

                        //      If found a purchase, activate the full version
                        activeFull();
                    }
                }
                // Runs after every successful query, owned or not, so the donate page redraws with
                // the latest flags and prices; donateFragment comes from setupViewPager, which
                // runs later in onCreate.
                donateFragment.setPrices();
            }
        };

    }

    /**
     * Obtenemos el catálogo de estadísticas disponibles
     */
    private void setupCatalogStats() {
        // Asynchronous fetch; the result arrives through the listener.
        CatalogStatsModel.getStatsCatalog(MainActivity.this, new FinishStatsCatalogListener() {
            @Override
            public void getCatalogStats(boolean status, List<CatalogStatsModel> catalogStatsModels) {
                // On success the whole field is replaced with the returned list. On failure the
                // previous list, empty at start, is kept and a snackbar asks the user to check the
                // connection.
                if (status) {
                    catalogStatsModelList = catalogStatsModels;
                } else {
                    // dialogsHelper is created in onCreate before this method is called; the check
                    // still covers a null helper.
                    if (dialogsHelper != null)
                        dialogsHelper.showSnackBar(coordinator, getString(R.string.please_check_internet), getResources().getColor(R.color.alert_snackbar));

                }
            }
        });
    }

    /**
     * generate the icon of each tab
     */
    private void setupTabs() {
        // Fixed mode keeps all seven icons visible at once. Their order must match setupViewPager,
        // and menuOption selects index 6 as the donate tab.
        tabMenu.setTabMode(TabLayout.MODE_FIXED);
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.home_active));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.profile));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.guns));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.map));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.sounds));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.tops));
        tabMenu.addTab(tabMenu.newTab().setIcon(R.drawable.donateus));
    }

    /**
     * Set up viewPager with fragments
     */
    private void setupViewPager() {


        // The activity keeps its own references to these instances, so it can call their methods
        // and reach their ad views directly.
        homeFragment = new HomeFragment();
        searchProfileFragment = new SearchProfileFragment();
        weaponsFragment = new WeaponsFragment();
        mapFragment = new MapFragment();
        sfxLibraryFragment = new SFXLibraryFragment();
        leaderboardFragment = new LeaderboardFragment();
        donateFragment = new DonateFragment();

        // Pages are added in the same order as the tabs, so tab position n shows the n-th fragment
        // added here.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(homeFragment, getString(R.string.home));
        viewPagerAdapter.addFragment(searchProfileFragment, getString(R.string.profile));
        viewPagerAdapter.addFragment(weaponsFragment, getString(R.string.weapons));
        viewPagerAdapter.addFragment(mapFragment, getString(R.string.map));
        viewPagerAdapter.addFragment(sfxLibraryFragment, getString(R.string.sounds));
        viewPagerAdapter.addFragment(leaderboardFragment, getString(R.string.leaderboards));
        viewPagerAdapter.addFragment(donateFragment, getString(R.string.donate));
        // With six offscreen pages allowed, all seven pages stay alive from any position. From
        // page 0, pages 1 to 6 are within the limit, so the fragments keep their views for the ad
        // and refresh code.
        viewpagerHome.setOffscreenPageLimit(6);
        viewpagerHome.setAdapter(viewPagerAdapter);

    }

    /**
     * Activate the full version: hide ads and store the purchase
     */
    public void activeFull() {
        SingletonInAppBilling.Instance().setCountForInterstitial(8);

        // Ads are hidden right away, while the stored flag below keeps showAds from bringing them
        // back later.
        hideAds();
        // commit writes synchronously, so the premium flag is saved before this method returns.
        SingletonInAppBilling.getSharedPreferences().edit().putBoolean("premium_status_key", true).commit();
        //      If found a purchase, store it in shared preferences to fully enters features
        try {
            // Both values go through CipherAES. If ciphering throws, the trace is printed and the
            // premium flag written above stays in place.
            SingletonInAppBilling.getSharedPreferences().edit().putString(getString(R.string.purchaseOrder), CipherAES.cipher("OrderID")).commit();
            SingletonInAppBilling.getSharedPreferences().edit().putString(getString(R.string.shareAndRewarded), CipherAES.cipher("true")).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Return list of stats catalog.
     * the stats catalog are all stats avaibles.
     *
     * @return
     */
    public List<CatalogStatsModel> getCatalogStatsModelList() {
        // Returns the field itself, which is empty until the catalog request succeeds; callers
        // must ask again after that to get the loaded list.
        return catalogStatsModelList;
    }

    /**
     * Get instance of DialogsHelper
     *
     * @return
     */
    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    /**
     * Return TxtLogout textview
     *
     * @return
     */
    public TextView getTxtLogout() {
        return txtLogout;
    }

    /**
     * Return txtTitle textview
     *
     * @return
     */
    public TextView getTxtTitle() {
        return txtTitle;
    }

    /**
     * Return current weapons title category name
     *
     * @return
     */
    public String getWeaponsTitle() {
        // Holds the weapons string until a category name is set through setWeaponsTitle.
        return weaponsTitle;
    }

    /**
     * Get instance of IabHelper class
     *
     * @return
     */
    public IabHelper getmHelper() {
        // Null until setUpFull runs; onActivityResult uses it for the purchase result.
        return mHelper;
    }

    /**
     * Login Logout process.
     * When user login, show logout button.
     * The logout button erase profile details from sharedpreferences.
     *
     * @param isLogin true if user is login or false if not.
     * @param tag     if is login tage of profile
     * @param plat    if is login platform of profile
     */
    public void loginLogout(boolean isLogin, String tag, String plat) {
        // Logout removes the stored tag, platform and profile stickers. apply writes them in the
        // background, and the profile page is then reset to its empty state.
        if (!isLogin) {
            txtLogout.setVisibility(View.GONE);
            SingletonInAppBilling.getSharedPreferences().edit().remove(getString(R.string.tagPlayer)).apply();
            SingletonInAppBilling.getSharedPreferences().edit().remove(getString(R.string.platformPlayer)).apply();
            SingletonInAppBilling.getSharedPreferences().edit().remove(getString(R.string.preferences_stickers_from_profile)).apply();
            if (searchProfileFragment != null) {
                searchProfileFragment.processSuccessProfile(false, null);
            }
        } else {
            // Login only reveals the logout button; nothing is stored here.
            txtLogout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Option for menu nav
     * click from menu
     *
     * @param view
     */
    public void menuOption(View view) {
        // The drawer closes first, so whichever screen the item opens is not covered by it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);

        // Items are matched by the ids of the menu module's views. Language opens settings with
        // request 500, and its return restarts the activity.
        if(view.getId() == menuModule.linLanguage.getId()) {
            Intent intent = new Intent(MainActivity.this, LanguageSettingsActivity.class);
            startActivityForResult(intent,500);
        }else if(view.getId() == menuModule.linRemoveAds.getId()) {
            // Selecting tab 6 fires the tab listener, which moves the pager to the donate page and
            // sets its title.
            tabMenu.getTabAt(6).select();
        }else{
            // Every other item is handled by the menu module.
            menuModule.clickFromMenu(view, MainActivity.this);
        }

    }


    /**
     * If hasn't internet connection
     */
    public void noInternet() {
        // Without a dialogs helper nothing happens. Otherwise the loading indicator is hidden
        // before the error snackbar is shown.
        if (dialogsHelper != null) {
            dialogsHelper.hideLoading();
            DialogsHelper.showSnackBar(coordinator, getResources().getString(R.string.error_internet), getResources().getColor(R.color.alert_snackbar));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            data.getExtras();

        // Request 500 comes from the language settings screen and restarts the activity whether or
        // not a change was made.
        if(requestCode == 500) {
            restartApp();
        } else if ((requestCode == SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE() || requestCode == SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE())
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            // For the Facebook and tweet composer requests, both OK and CANCELED show the same
            // success snackbar.
            DialogsHelper.showSnackBar(coordinator, getString(R.string.share_success), getResources().getColor(R.color.colorAccent));
        } else if (requestCode == MainActivity.getFinishPurchase()) {
            // The helper handles the purchase result first; super is called again only when the
            // helper reports it did not handle it.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            // Only an OK result refreshes the inventory; a cancelled or failed purchase leaves the
            // current state as it is.
            if (resultCode == RESULT_OK) {
                try {
                    // Refresh the verified inventory; the full version is activated from its listener
                    mHelper.queryInventoryAsync(queryInventoryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Interception back press
     */
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            // The sounds (4), weapons (2) and leaderboard (5) pages handle back themselves, so
            // from those pages this method never closes the activity. The other pages fall through
            // to the default behavior.
            if (viewpagerHome.getCurrentItem() == 4) {
                sfxLibraryFragment.processBack();
            }else if (viewpagerHome.getCurrentItem() == 2) {
                weaponsFragment.processBack();
            }else if (viewpagerHome.getCurrentItem() == 5) {
                leaderboardFragment.processBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * onCreate function
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Later steps depend on this order: views are bound, then shared objects are put into the
        // singleton, then billing, auth, tabs, pager and catalog are set up.
        super.onCreate(savedInstanceState);
        // apply sharedPreference for Localize
        ModuleMenuUtilities.ChangeLanguage(this);
        setContentView(R.layout.activity_main);
        // Binds the annotated views; the fields declared with BindView are null before this call.
        ButterKnife.bind(this);

        menuModule = new MenuModule(this);
        menuModule.setActivity(MainActivity.this);

        firebaseHelper = new FirebaseHelper();
        MobileAds.initialize(this);
        SingletonInAppBilling.setFirebaseHelper(firebaseHelper);

        // Get PreferenceManager
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // Set the preferecemanager into the instance
        SingletonInAppBilling.Instance().setSharedPreferences(sharedPreferences);

        // The editor is set after setting sharedPreferences
        SingletonInAppBilling.Instance().setEditor(sharedPreferences.edit());

        // The zero arguments are the open and close description ids.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, 0, 0); //Menu Open , Menu Close

        // With the indicator off, the toolbar shows the menu icon set below, and the imgMenu click
        // handler opens the drawer.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.syncState();

        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        toolbar.setNavigationIcon(R.drawable.menu);

        SingletonInAppBilling.Instance().setCoordinatorLayout(coordinator);

        // Created and shared before setupCatalogStats and noInternet can use it.
        dialogsHelper = new DialogsHelper(MainActivity.this);
        SingletonInAppBilling.Instance().setDialogsHelper(dialogsHelper);

        // Needed by verify and setUserUdID, which both run later in this method.
        mAuth = firebaseHelper.getFirebaseAuth();


        // Billing starts before the pager exists; its callbacks use donateFragment once they
        // arrive.
        setUpFull();
        callbackManager = CallbackManager.Factory.create();
        Utilities.showSomeLove(MainActivity.this);


        // Without a user or a stored id, a listener stores the id once a user appears. Otherwise
        // verify runs now, and because the key is already present it writes nothing.
        if(mAuth.getCurrentUser() == null || !SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase)))
        {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    // Both the user and the preferences are checked, and verify runs only while
                    // the id key is missing, so it stores the id at most once.
                    if(firebaseAuth.getCurrentUser() != null && SingletonInAppBilling.getSharedPreferences() != null)
                    {
                        if(!SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase)))
                        {
                            verify();
                        }
                    }
                }
            };
            mAuth.addAuthStateListener(mAuthListener);
        }else{
            verify();
        }


        // Tabs are added before the pager gets its adapter so their indexes line up with the
        // pages.
        setupTabs();
        setupViewPager();


        setupCatalogStats();

        // Runs after the auth listener is registered, so the user created by anonymous sign-in
        // reaches that listener and its id gets stored.
        setUserUdID();

        // Each selection moves the pager to the same index, sets the title, sets logout visibility
        // and refreshes that page.
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpagerHome.setCurrentItem(tab.getPosition());


                switch (tab.getPosition()) {
                    case 0:
                        txtTitle.setText(getString(R.string.home));
                        if (homeFragment != null) {
                            homeFragment.process();
                        }
                        txtLogout.setVisibility(View.GONE);
                        break;
                    case 1:
                        txtTitle.setText(getString(R.string.profile));
                        if (searchProfileFragment != null && searchProfileFragment.isAdded())
                            searchProfileFragment.checkIsProfileOnPreferences();

                        // The logout button is only shown here, never hidden, so it appears once
                        // the profile has been processed.
                        if (searchProfileFragment.isWasProcess())
                            txtLogout.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        txtTitle.setText(getString(R.string.weapons));
                        txtLogout.setVisibility(View.GONE);
                        weaponsFragment.getCategories();
                        break;
                    case 3:
                        txtTitle.setText(getString(R.string.map));
                        txtLogout.setVisibility(View.GONE);
                        mapFragment.process();
                        break;
                    case 4:
                        txtTitle.setText(getString(R.string.SFXLIBRARY_TITLE_TEXTVIEW));
                        txtLogout.setVisibility(View.GONE);
                        sfxLibraryFragment.getMusicList();
                        break;
                    case 5:
                        txtTitle.setText(getString(R.string.leaderboards));
                        txtLogout.setVisibility(View.GONE);
                        leaderboardFragment.process();
                        break;
                    // The donate page gets a title but no refresh; its prices come from the
                    // billing callbacks.
                    case 6:
                        txtTitle.setText(getString(R.string.motivate_us));
                        txtLogout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty tag and platform; the logout branch ignores both.
                loginLogout(false, "", "");
            }
        });


        // Default title before any weapons category is chosen.
        weaponsTitle = getString(R.string.weapons);


        AdRequest adRequest = new AdRequest.Builder().build();

        String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
        Log.d("AdMob", "Test Device ID: " + deviceId);


        // Configura los Consent Parameters
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        // Asks for current consent status. On success the form is loaded only if one is available;
        // on error it is logged.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadConsentForm();
                    }
                },
                formError -> {
                    // Manejar el error al recibir el formulario
                    Log.e("AddStickerPackActivity", "Error al mostrar el formulario: " + formError.getMessage());
                }
        );


        // Manejo de eventos de movimientos del drawer
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Evento cuando el drawer se está moviendo
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Evento cuando el drawer está completamente abierto
                Log.d("MiApp", "abre drawer");
                // Same hiding as hideAds, so ads stay out of view while the drawer covers the
                // page.
                if (homeFragment!=null&&homeFragment.getAdView() != null) {
                    homeFragment.getAdView().setVisibility(View.GONE);
                }
                if (searchProfileFragment!=null&&searchProfileFragment.getAdView() != null) {
                    searchProfileFragment.getAdView().setVisibility(View.GONE);
                }
                if (weaponsFragment!=null&&weaponsFragment.getAdView() != null) {
                    weaponsFragment.getAdView().setVisibility(View.GONE);
                }

                if (mapFragment!=null&&mapFragment.getAdView() != null) {
                    mapFragment.getAdView().setVisibility(View.GONE);
                }
                if (leaderboardFragment!=null&&leaderboardFragment.getAdView() != null) {
                    leaderboardFragment.getAdView().setVisibility(View.GONE);
                }

                if (sfxLibraryFragment!=null&&sfxLibraryFragment.getAdView() != null) {
                    sfxLibraryFragment.getAdView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Evento cuando el drawer está completamente cerrado
                Log.d("MiApp", "cierra drawer");
                // When the drawer closes, each page gets its ad back unless the stored premium
                // flag is set.
                showAds();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Evento cuando cambia el estado del drawer (cerrado, abierto, o en movimiento)
            }
        });

    }


    @Override
    protected void onDestroy() {
        // These singleton values outlive the activity and are reset so the next instance starts
        // fresh.
        super.onDestroy();
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
        SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE("0");
        // Sets the weapons page's flag through setGetCategories(true) before the activity goes
        // away.
        if (weaponsFragment != null)
            weaponsFragment.setGetCategories(true);
        // Unbinds only when billing setup created a connection.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a user id that became available while paused is stored; once
        // stored, later calls do nothing.
        verify();

        FirebaseHelper.subscribeUnsubscribeTopic(MainActivity.this, true);

        // Refresh the current page after a short delay
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        // Waits on the thread's own monitor and nothing notifies it, so this acts
                        // as a 2500 ms delay. An interrupt ends it early, and the refresh in
                        // finally still runs.
                        wait(2500);

                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The pages' views and adapters belong to the main thread.
                    runOnUiThread(() -> {
                    // Repeats the tab listener's per-page refresh without changing the title. The
                    // donate page, 6, is not refreshed.
                    switch (viewpagerHome.getCurrentItem()) {
                        case 0:
                            if (homeFragment != null)
                                homeFragment.process();

                            break;
                        case 1:
                            if (searchProfileFragment != null && searchProfileFragment.isAdded())
                                searchProfileFragment.checkIsProfileOnPreferences();

                            if (searchProfileFragment.isWasProcess())
                                txtLogout.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            if (weaponsFragment != null)
                                weaponsFragment.getCategories();
                            break;
                        case 3:
                            if (mapFragment != null)
                                mapFragment.process();
                            break;
                        case 4:
                            if (sfxLibraryFragment != null)
                                sfxLibraryFragment.getMusicList();
                            break;
                        case 5:
                            if (leaderboardFragment != null)
                                leaderboardFragment.process();
                            break;
                    }
                    });

                }

            }
        }.start();

    }


    /**
     * Both ids are bound, but only imgMenu is handled; a txtEdit click does nothing here.
     */
    @OnClick({R.id.imgMenu, R.id.txtEdit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.imgMenu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }


    /**
     * get Id or create a anon session in firebase
     */
    public void setUserUdID()
    {
        // Inside this check the id key is missing, so the inner condition always holds. Sign-in is
        // therefore requested whenever the id has not been stored, even if a user already exists.
        if (!SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {
            if (mAuth != null) {
                if (mAuth.getCurrentUser() == null || !SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase))) {
                    mAuth.signInAnonymously();
                }
            }
        }
    }

    /**
     * Set weapons title
     *
     * @param weaponsTitle current category name
     */
    public void setWeaponsTitle(String weaponsTitle) {
        this.weaponsTitle = weaponsTitle;
    }

    /**
     * For billing process
     */
    public void setmServiceConn() {
        // The connection is only created here; setUpFull binds it once billing setup succeeds.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                inAppBillingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                // The framework delivers this callback on the main thread, so the price lookup
                // below runs there.
                inAppBillingService = IInAppBillingService.Stub.asInterface(service);

                if (inAppBillingService != null) {
                    Bundle querySkus = new Bundle();
                    // The lookup covers the product ids in the singleton's SKU list.
                    querySkus.putStringArrayList("ITEM_ID_LIST", SingletonInAppBilling.getSKUList());

                    try {

                        // API version 3 with the "inapp" type returns details for every listed
                        // product in one bundle.
                        skuDetailsProducts = inAppBillingService
                                .getSkuDetails(3, getPackageName(), "inapp",
                                        querySkus);

                        valsPackage = new String[2];

                        // Each product is looked up by its own id. A price overwrites the
                        // singleton's value only when index 0 is not null, so missing products
                        // keep their previous price.
                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro1());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO1(valsPackage[0]);

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro2());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO2(valsPackage[0]);

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts, SingletonInAppBilling.getSkuPackagePro3());
                        if (valsPackage[0] != null)
                            SingletonInAppBilling.setFinalPricepackage_PRO3(valsPackage[0]);

                        // After all three prices are updated, the donate page is told to redraw
                        // them.
                        donateFragment.setPrices();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Show ads if user hasn't premium account
     */
    public void showAds() {

        // Every page reads the premium flag on its own from the literal "preferences_name" file.
        // An absent key counts as false, so ads are shown.
        if (homeFragment!=null&&homeFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {

                homeFragment.getAdView().setVisibility(View.GONE);
            } else {

                homeFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }
        if (searchProfileFragment!=null&&searchProfileFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {

                searchProfileFragment.getAdView().setVisibility(View.GONE);
            } else {

                searchProfileFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }

        if (weaponsFragment!=null&&weaponsFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {
                weaponsFragment.getAdView().setVisibility(View.GONE);
            } else {
                weaponsFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }

        if (mapFragment!=null&&mapFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {
                mapFragment.getAdView().setVisibility(View.GONE);
            } else {
                mapFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }

        if (sfxLibraryFragment!=null&&sfxLibraryFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {
                sfxLibraryFragment.getAdView().setVisibility(View.GONE);
            } else {
                sfxLibraryFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }
        if (leaderboardFragment!=null&&leaderboardFragment.getAdView() != null) {
            boolean isPremium = getSharedPreferences("preferences_name", Context.MODE_PRIVATE).
                    getBoolean("premium_status_key", false);
            if (isPremium) {
                leaderboardFragment.getAdView().setVisibility(View.GONE);
            } else {
                leaderboardFragment.getAdView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void verify() {


        // The id is ciphered before storing, and the store happens only while the key is absent,
        // so later calls do nothing.
        if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getUid() != null) {
            if(!SingletonInAppBilling.getSharedPreferences().contains(getString(R.string.userFirebase)))
            {
                try{

                    String uid = CipherAES.cipher(mAuth.getCurrentUser().getUid());

                    // commit writes synchronously, so the key is present before the auth listener
                    // or onResume checks it again.
                    SingletonInAppBilling.getSharedPreferences().edit().putString(getString(R.string.userFirebase), uid).commit();
                }catch (Exception e)
                {
                    // If ciphering fails the key stays absent, so the next verify call tries
                    // again.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Exposes the purchase request code that onActivityResult compares against.
     */
    public static int getFinishPurchase() {
        return FINISH_PURCHASE;
    }
}
