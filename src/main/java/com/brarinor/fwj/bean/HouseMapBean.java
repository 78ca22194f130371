package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 地图找房：城市楼盘点
 */
public class HouseMapBean {
    private String result;
    private Data data;

    public String getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int level;
        private double lat;
        private double lng;
        private List<MapHouseList> mapHouseList;

        public int getLevel() {
            return level;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public List<MapHouseList> getMapHouseList() {
            return mapHouseList;
        }

        public static class MapHouseList {
            private int houseInfoId;
            private int linkProjectInfoId;
            private String houseName;
            private double lat;
            private double lng;

            public int getHouseInfoId() {
                return houseInfoId;
            }

            public int getLinkProjectInfoId() {
                return linkProjectInfoId;
            }

            public String getHouseName() {
                return houseName;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
