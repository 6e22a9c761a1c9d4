/*
 * Completion callback with a success flag and the list of WeaponsCategoryModel entries describing
 * the weapon categories.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.WeaponsCategoryModel;

import java.util.List;

public interface FinishWeaponsCategoriesListener {
    void finishFirebaseWeaponsCategories(boolean success, List<WeaponsCategoryModel> categoriesModel);
}
