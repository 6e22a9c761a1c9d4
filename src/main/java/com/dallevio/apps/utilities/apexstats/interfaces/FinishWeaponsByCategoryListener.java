/*
 * Completion callback with a success flag and the WeaponsModel list for one weapon category.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.WeaponsModel;

import java.util.List;

public interface FinishWeaponsByCategoryListener {
    void finishFirebaseWeaponsByCategory(boolean success, List<WeaponsModel> weaponModels);
}
