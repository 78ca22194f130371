/*
 * Holds a result code, a message and a list of city records; each record keeps its validity flag
 * as a private boolean but exposes it as an int through isValid.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class CityInfo {


    public int result;
    public String msg;
    public List<Data> data;


    public static class Data {


        public int id;
        public String cityName;
        public int version;
        public String regUsersId;
        public String regDate;
        public String modDate;
        public String seqNo;
        /**
         * Private, unlike the other fields, so it is read only through isValid and written only
         * through setValid; defaults to false.
         */
        private boolean isValid;
        public String lng;
        public String lat;

        /**
         * Maps the flag to an int: true gives 1 and false gives 0, so a record whose flag was
         * never set reports 0.
         */
        public int isValid() {

            return isValid ? 1: 0;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }
    }
}
