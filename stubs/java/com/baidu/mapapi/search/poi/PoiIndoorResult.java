/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * an answer type of the POI search listener (no detail or indoor search is made here).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    public PoiIndoorResult() {
    }

    public PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
