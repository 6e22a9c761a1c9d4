/*
 * Looks up a player's profile in two ways. getProfile reads the stored profile from the Firebase
 * path built from tag and platform, and turns its level, id, totals and per-legend concepts into a
 * ProfileModel. getProfilePlayerFromAPI asks the remote API through Retrofit and reports only
 * whether the player was found, along with the tag and platform the API sends back. Both methods
 * return at once and answer their listener later from an asynchronous callback. getProfile races
 * the database read against a 20-second timer through a shared AtomicBoolean, so whichever
 * finishes first reports and the other stays silent.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.apexstats.interfaces.ProfileListener;
import com.dallevio.apps.utilities.apexstats.utilities.Utilities;
import com.dallevio.mainmenu.api.ApiConfig;
import com.dallevio.mainmenu.api.RetrofitClient;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.model.ResponseModel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search of profiles on API
 */
public class SearchProfileModel implements Serializable {


    /**
     * The API method sends this code when the call fails outright or comes back without a body;
     * getCodeInternetConection returns it.
     */
    private static int CODE_INTERNET_CONECTION = 110 /**< Codigo cuando no hay conexion de internet o no responde el servicio*/ ;
    private static int CODE_TIMEOUT = 310;
    /**
     * The API method sends this code when the answer has a body but no status field, or its status
     * does not contain "success".
     */
    private static int CODE_NOT_FOUND = 300;

    public static int getCODE_NOT_FOUND() {
        return CODE_NOT_FOUND;
    }

    public static int getCODE_TIMEOUT() {
        return CODE_TIMEOUT;
    }

    public static int getCodeInternetConection() {
        return CODE_INTERNET_CONECTION;
    }

    /**
     * Get the profile from firebase
     * @param context
     * @param tag
     * @param platform
     * @param listener
     */
    public static void getProfile(Context context, String tag, String platform, ProfileListener listener) {


        // The Xbox aliases "xb1" and "xbl" both become "xbox" before the path is built, so "xbl"
        // reads the same node as "xbox". Every other value is used unchanged, and a null platform
        // throws here.
        if (platform.equals("xb1") || platform.equals("xbl")) {
            platform = "xbox";
        }

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();

        // One flag that the answer and the timer share: the first of them to set it reports.
        final AtomicBoolean hasResponse = new AtomicBoolean();
        // An anonymous class can only capture effectively final locals, and platform was
        // reassigned above, so this copy carries the normalized value into the callback.
        final String finalPlatform = platform;
        ValueEventListener listenerprofile = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ProfileModel profileModel = new ProfileModel();
                // Marks the read as answered, so the timeout below stays silent; an answer after the
                // timeout is dropped.
                if (hasResponse.getAndSet(true)) return;
                try {
                    // A missing node gives a null value, which leads to the else branch that
                    // reports false with an empty profile.
                    if (dataSnapshot.getValue() != null) {
                        profileModel.setTag(tag);
                        profileModel.setPlatform(finalPlatform);
                        // Firebase hands back nested Maps; wrapping the top Map in org.json lets
                        // the code below use has() and getJSONObject() on the nested maps.
                        JSONObject jsonObject = new JSONObject((Map) dataSnapshot.getValue());

                        if (jsonObject.has("level")) {
                            // The level goes through its text, so a stored whole number such as 42
                            // becomes 42. Text such as "42.0" or "abc" throws
                            // NumberFormatException, and the catch then fails the whole profile.
                            profileModel.setLevel(Integer.valueOf(String.valueOf(jsonObject.get("level"))));
                        }
                        if (jsonObject.has("id")) {
                            profileModel.setId(String.valueOf(jsonObject.get("id")));
                        }

                        if (jsonObject.has("totals")) {
                            // Each key under totals becomes one ConceptsModel, in the JSONObject's
                            // key order, and its display name is set from the key.
                            Iterator<String> iterator = jsonObject.getJSONObject("totals").keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                ConceptsModel concepts = new ConceptsModel();
                                concepts.setKey(key);
                                // Each value is parsed as a float from its text, so 1500 becomes
                                // 1500.0 before formatting. A value that is not numeric throws,
                                // and the profile is reported as failed.
                                concepts.setValue(Utilities.getNumberString(Float.valueOf(String.valueOf(jsonObject.getJSONObject("totals").get(key)))));
                                concepts.setNameByLanguage(key);
                                profileModel.getTotals().add(concepts);
                            }
                        }

                        if (jsonObject.has("legends")) {
                            Iterator<String> iterator = jsonObject.getJSONObject("legends").keys();
                            while (iterator.hasNext()) {
                                String legend = iterator.next();
                                LegendsModel legendsModel = new LegendsModel();
                                legendsModel.setName(legend);
                                // A legend whose value prints as empty text is still added, with
                                // an empty concept list. Any other value must be an object, or the
                                // cast throws and the whole profile fails.
                                if (!jsonObject.getJSONObject("legends").get(legend).toString().isEmpty()) {
                                    JSONObject conceptsJson = (JSONObject) jsonObject.getJSONObject("legends").get(legend);
                                    Iterator<String> iteratorLegend = conceptsJson.keys();
                                    while (iteratorLegend.hasNext()) {
                                        String conceptKey = iteratorLegend.next();

                                        ConceptsModel conceptsModel = new ConceptsModel();
                                        conceptsModel.setKey(conceptKey);
                                        conceptsModel.setNameByLanguage(conceptKey);
                                        // This uses the same float parse as the totals, so one
                                        // non-numeric concept fails the whole profile.
                                        conceptsModel.setValue(Utilities.getNumberString(Float.valueOf(String.valueOf(conceptsJson.get(conceptKey)))));

                                        legendsModel.conceptModelList.add(conceptsModel);
                                    }
                                }
                                profileModel.getLegendsModelList().add(legendsModel);
                            }
                        }
                    } else {
                        listener.getProfile(false, new ProfileModel());
                        return;
                    }

                } catch (Exception e) {
                    // A parse failure is reported as a failure, not as a partly filled profile.
                    e.printStackTrace();
                    listener.getProfile(false, new ProfileModel());
                    return;
                }
                // This line is reached only when the snapshot existed and every field parsed.
                listener.getProfile(true, profileModel);
            }

            // onCancelled leaves hasResponse unset, so a cancelled read is reported as a failure
            // by the timer after 20 seconds.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // The profile path template takes the tag, then the normalized platform, so "xbl" is
        // looked up under "xbox".
        Query queryProfile = firebaseHelper.getDataReference(String.format(firebaseHelper.getPROFILE_PATH(), tag, platform)).getRef();
        // keepSynced keeps a local copy of this node up to date, so a later read can be answered
        // from the cache.
        queryProfile.keepSynced(true);
        // A single-value listener fires once and then detaches itself.
        queryProfile.addListenerForSingleValueEvent(listenerprofile);

        // A java.util.Timer runs its task on its own thread, so a timeout reaches the listener off
        // the main thread, unlike the Firebase callback.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer's thread after this single run.
                timer.cancel();
                if (!hasResponse.getAndSet(true)) {
                    listener.getProfile(false, new ProfileModel());
                }
            }
        };

        // The delay is 20000 ms, or 20 seconds. The timer still fires after an answer has arrived,
        // but the flag keeps it quiet.
        timer.schedule(timerTask, 20000);
    }


    /**
     * If not found on firebase, then search on the APi
     * @param context
     * @param tag
     * @param platform
     * @param coordinatorLayout
     * @param listener
     */
    public static void getProfilePlayerFromAPI(Context context, String tag, String platform, CoordinatorLayout coordinatorLayout, FinishFirebaseListener listener) {

        // A new ApiConfig proxy is created from the shared Retrofit instance on every call.
        ApiConfig getprofileData = RetrofitClient.getApi().create(ApiConfig.class);

        // Unlike getProfile, this sends platform as passed, with no mapping to "xbox".
        Call<ResponseModel> call = getprofileData.getProfile(RetrofitClient.getAPIKEY(), RetrofitClient.getSourceCode(), RetrofitClient.getSourceLoc(), tag, platform);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network errors and response-conversion errors both arrive here, and both are
                // reported with code 110.
                listener.finishFirebase(false, "", "", getCodeInternetConection());
            }

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                if (response == null) {
                    return;
                }
                // Retrofit leaves body null for a non-2xx status, so an HTTP error is reported
                // with the connection code 110 rather than as not found.
                if (response.body() != null) {
                    // The success payload is cast to a Gson JsonObject, so it must be a JSON
                    // object for the checks below.
                    JsonObject dataprofile = (JsonObject) response.body().getResponse().getSuccess();
                    if (dataprofile.has("status")) {

                        String tag = "";
                        if (dataprofile.has("tag")) {
                            // Gson's toString on a string element keeps the quotes. Dropping the
                            // first and last characters and then trimming turns the printed
                            // "Player1 " (quotes included) into Player1.
                            tag = dataprofile.get("tag").toString();
                            tag = tag.substring(1, tag.length() - 1);
                            tag = tag.trim();
                        }

                        String platform = "";
                        if (dataprofile.has("platform")) {
                            platform = dataprofile.get("platform").toString();
                            platform = platform.substring(1, platform.length() - 1);
                            platform = platform.trim();
                        }
                        // The check runs on the printed element, quotes included, so a status of
                        // "success" matches, and so does any status whose text contains that word.
                        if (dataprofile.get("status").toString().contains("success")) {
                            // A found player is reported with code 0. Tag and platform are the
                            // API's values, or empty strings if the API left them out.
                            listener.finishFirebase(true, tag, platform,0);
                        } else {
                            listener.finishFirebase(false, "", "", getCODE_NOT_FOUND());
                        }
                    } else {
                        listener.finishFirebase(false, "", "",getCODE_NOT_FOUND());
                    }
                } else {
                    listener.finishFirebase(false, "", "",getCodeInternetConection());
                }

            }
        });
    }
}
