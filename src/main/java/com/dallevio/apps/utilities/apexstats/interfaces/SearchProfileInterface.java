/*
 * Profile lookup with two fetch methods, from an API and from Firebase, plus a handler taking an
 * exists flag and the model.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.ProfileModel;

public interface SearchProfileInterface {
    void getProfileFromApi();
    void getProfileFromFirebase();
    void processSuccessProfile(boolean exist,ProfileModel model);
}
