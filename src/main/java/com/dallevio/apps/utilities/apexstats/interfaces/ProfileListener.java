/*
 * Completion callback with a success flag and the loaded ProfileModel.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.ProfileModel;

public interface ProfileListener {
    void getProfile(boolean success, ProfileModel profileModel);
}
