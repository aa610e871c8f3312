/*
 * Wraps the list parsed for KnowledgeChartRequest; Serializable lets it go through Java
 * serialization, provided the list and its items are serializable too.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class KnowledgeChartResponse implements Serializable{


    @Expose
    private List<KnowledgeChartData> list;

    public List<KnowledgeChartData> getList() {
        return list;
    }

    public void setList(List<KnowledgeChartData> list) {
        this.list = list;
    }

}
