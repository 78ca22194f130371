package com.brarinor.fwj.bean;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 周边检索结果
 */
public class BaiduPoiResult {
    private List<BaiduPoiInfo> baiduPoiInfos;

    public List<BaiduPoiInfo> getBaiduPoiInfos() {
        return baiduPoiInfos;
    }

    public void setBaiduPoiInfos(List<BaiduPoiInfo> baiduPoiInfos) {
        this.baiduPoiInfos = baiduPoiInfos;
    }

    public static class BaiduPoiInfo {
        private PoiInfo info;

        public BaiduPoiInfo(PoiInfo info) {
            this.info = info;
        }

        public PoiInfo getInfo() {
            return info;
        }
    }
}
