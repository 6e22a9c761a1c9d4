/*
 * Holds one stat concept as strings: a key, a display name for a language and a value, each empty
 * until set. ProfileModel.setNamesByLAnguage fills the name by matching this key to catalog keys.
 */
package com.dallevio.apps.utilities.apexstats.model;

import java.io.Serializable;

public class ConceptsModel implements Serializable{
    String conceptKey ="";
    String nameByLanguage ="";
    String conceptValue ="";

    public String getKey() {
        return conceptKey;
    }

    public String getNameByLanguage() {
        return nameByLanguage;
    }

    public String getValue() {
        return conceptValue;
    }

    public void setKey(String key) {
        this.conceptKey = key;
    }

    public void setNameByLanguage(String nameByLanguage) {
        this.nameByLanguage = nameByLanguage;
    }

    public void setValue(String value) {
        this.conceptValue = value;
    }
}
