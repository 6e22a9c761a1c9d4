/*
 * Holds a player profile: tag, id, level, platform, the totals as concepts, and one entry per
 * legend. setNamesByLAnguage fills in concept display names from the stat catalog for a language.
 */
package com.dallevio.apps.utilities.apexstats.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileModel implements Serializable {

    private String tag="";
    private String id="";
    private int level;
    private String platform="";
    private List<ConceptsModel> totals =new ArrayList<>();
    private List<LegendsModel> legendsModelList = new ArrayList<>();

    public String getId() {
        return id;
    }



    public List<LegendsModel> getLegendsModelList() {
        return legendsModelList;
    }

    public int getLevel() {
        return level;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }

    public List<ConceptsModel> getTotals() {
        return totals;
    }

    public void setId(String id) {
        this.id = id;
    }



    public void setLegendsModelList(List<LegendsModel> legendsModelList) {
        this.legendsModelList = legendsModelList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Works on the list passed in, not on totals. Each concept is checked against the whole
     * catalog, and every entry with the same key sets its name, so the last match wins; a concept
     * with no match keeps its name. Example: a concept keyed kills and a catalog entry kills with
     * Spanish label Bajas give Bajas for es, and the English label for an unknown code.
     */
    public void setNamesByLAnguage(List<CatalogStatsModel> catalogStatsModelList,String language,List<ConceptsModel> conceptsModelList){
        for (int x = 0; x< conceptsModelList.size(); x++){
            for (int y=0;y<catalogStatsModelList.size();y++){
                if(catalogStatsModelList.get(y).getKey().equals(conceptsModelList.get(x).getKey())) {
                    conceptsModelList.get(x).setNameByLanguage(catalogStatsModelList.get(y).getTranslate(language));
                }
            }
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotals(List<ConceptsModel> totals) {
        this.totals = totals;
    }



}
