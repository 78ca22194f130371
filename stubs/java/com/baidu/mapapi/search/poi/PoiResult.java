/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the answer of a POI search: the page of POIs found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> poiInfos;
    private int currentPageNum;
    private int totalPageNum;
    private int totalPoiNum;

    public PoiResult() {
    }

    public PoiResult(ERRORNO error) {
        super(error);
    }

    public List<PoiInfo> getAllPoi() {
        return poiInfos;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
