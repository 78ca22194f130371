/*
 * Holds one search response: an int result code, a message and a list of DataBean records, each a
 * flat set of fields with a getter and setter per field. Nothing is computed or validated; each
 * setter overwrites its field and each getter returns it unchanged, so callers fill a bean through
 * the setters and read it back through the getters in any order. Fields never set keep Java
 * defaults: null for String and List, 0 for int.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class BlurrySearchBean {

    /**
     * Defaults to 0 when never set, so an unset result cannot be told apart from an explicit 0.
     */
    private int result;
    private String msg;
    /**
     * Null until setData is called; callers iterating it must check for null first.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    /**
     * Accepts any int with no range check.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * bean's contents; it is null if setData was never called or was given null.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show up here; passing null clears the data.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created on its own without an enclosing BlurrySearchBean
     * instance.
     */
    public static class DataBean {

        /**
         * Primitive int, unlike house_id, which is a String; the two are stored separately and
         * neither is derived from the other.
         */
        private int id;
        /**
         * Field names keep their snake_case spelling and the accessors mirror it (house_id pairs
         * with getHouse_id and setHouse_id), so renaming a field without its accessor pair breaks
         * the match between them.
         */
        private String house_id;
        private String house_name;
        private String city;
        private String district;
        private String block;
        private String address;
        private String big_pic_url;
        private String house_area;
        private String house_type;
        /**
         * Held as text, like most quantities in this class, so any arithmetic needs parsing by the
         * caller, which must allow for null or non-numeric content.
         */
        private String price;
        private String sale_date;
        private String reside_date;
        private String new_developer_name;
        private String new_developer_brand;
        private String custo_dian;
        private String jian_zhu_area;
        private String hu_shu;
        private String cubage_rate;
        private String virescence_rate;
        private String park_info;
        private String park_rate;
        private String ip;
        private String house_source_type;
        private String transportation;
        private String life_support;
        private String school_support;
        private String medical_support;
        private String property_type;
        /**
         * The three counts are primitive ints, so a missing value reads as 0 rather than null,
         * unlike the String fields around them.
         */
        private int partner_sales_count;
        private int intent_customer_count;
        private int deal_customer_count;
        /**
         * Start and end times are plain Strings; nothing here checks their format or that the
         * start comes before the end.
         */
        private String start_time;
        private String end_time;
        private String commission_amount;
        private String content;
        private String extensive_commission_amount;
        private String extensive_content;
        private String house_type_detail;
        private String property_costs;
        private String building_type;
        private String decorate_situation;
        private String property_rights_term;
        private String pic_title;
        private String pic_type;
        private String pic_url;
        /**
         * Mixes camelCase names (focusPic, houseUnitId, unitPics, commList, pageSize, cityId) with
         * snake_case ones; each accessor follows its own field's spelling, for example getFocusPic
         * and getIs_focus.
         */
        private String focusPic;
        private String is_focus;
        private String propertycategory;
        private String room;
        private String hall;
        private String toilet;
        private String area;
        private String pic_comment;
        private String app_user_types;
        private String commission_type;
        private String company_ids;
        private String link_project_info_id;
        private String houseUnitId;
        private String sort_order;
        /**
         * Stored independently of price; no code here keeps the two consistent with each other.
         */
        private String total_price;
        /**
         * unit_area, index_unit_area, area and house_area are separate Strings with no link
         * enforced between them.
         */
        private String unit_area;
        private String unit_desc;
        private String unit_name;
        private String unit_pattern;
        private String unit_property;
        private String unitPics;
        private String index_unit_area;
        private String index_unit_count;
        /**
         * A single String, not a list; any structure inside it must be parsed by the caller.
         */
        private String commList;
        private String commission_hidden;
        private String commission_show;
        /**
         * page and pageSize are Strings, so a caller doing paging arithmetic must convert them and
         * handle null.
         */
        private String page;
        private String pageSize;
        private String cityId;

        public int getId() {
            return id;
        }

        /**
         * Accepts any int, including 0 and negatives, with no check.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getHouse_name() {
            return house_name;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBig_pic_url() {
            return big_pic_url;
        }

        public void setBig_pic_url(String big_pic_url) {
            this.big_pic_url = big_pic_url;
        }

        public String getHouse_area() {
            return house_area;
        }

        public void setHouse_area(String house_area) {
            this.house_area = house_area;
        }

        public String getHouse_type() {
            return house_type;
        }

        public void setHouse_type(String house_type) {
            this.house_type = house_type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSale_date() {
            return sale_date;
        }

        public void setSale_date(String sale_date) {
            this.sale_date = sale_date;
        }

        public String getReside_date() {
            return reside_date;
        }

        public void setReside_date(String reside_date) {
            this.reside_date = reside_date;
        }

        public String getNew_developer_name() {
            return new_developer_name;
        }

        public void setNew_developer_name(String new_developer_name) {
            this.new_developer_name = new_developer_name;
        }

        public String getNew_developer_brand() {
            return new_developer_brand;
        }

        public void setNew_developer_brand(String new_developer_brand) {
            this.new_developer_brand = new_developer_brand;
        }

        public String getCusto_dian() {
            return custo_dian;
        }

        public void setCusto_dian(String custo_dian) {
            this.custo_dian = custo_dian;
        }

        public String getJian_zhu_area() {
            return jian_zhu_area;
        }

        public void setJian_zhu_area(String jian_zhu_area) {
            this.jian_zhu_area = jian_zhu_area;
        }

        public String getHu_shu() {
            return hu_shu;
        }

        public void setHu_shu(String hu_shu) {
            this.hu_shu = hu_shu;
        }

        public String getCubage_rate() {
            return cubage_rate;
        }

        public void setCubage_rate(String cubage_rate) {
            this.cubage_rate = cubage_rate;
        }

        public String getVirescence_rate() {
            return virescence_rate;
        }

        public void setVirescence_rate(String virescence_rate) {
            this.virescence_rate = virescence_rate;
        }

        public String getPark_info() {
            return park_info;
        }

        public void setPark_info(String park_info) {
            this.park_info = park_info;
        }

        public String getPark_rate() {
            return park_rate;
        }

        public void setPark_rate(String park_rate) {
            this.park_rate = park_rate;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getHouse_source_type() {
            return house_source_type;
        }

        public void setHouse_source_type(String house_source_type) {
            this.house_source_type = house_source_type;
        }

        public String getTransportation() {
            return transportation;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public String getLife_support() {
            return life_support;
        }

        public void setLife_support(String life_support) {
            this.life_support = life_support;
        }

        public String getSchool_support() {
            return school_support;
        }

        public void setSchool_support(String school_support) {
            this.school_support = school_support;
        }

        public String getMedical_support() {
            return medical_support;
        }

        public void setMedical_support(String medical_support) {
            this.medical_support = medical_support;
        }

        public String getProperty_type() {
            return property_type;
        }

        public void setProperty_type(String property_type) {
            this.property_type = property_type;
        }

        public int getPartner_sales_count() {
            return partner_sales_count;
        }

        /**
         * No lower bound: a negative count is stored as given.
         */
        public void setPartner_sales_count(int partner_sales_count) {
            this.partner_sales_count = partner_sales_count;
        }

        public int getIntent_customer_count() {
            return intent_customer_count;
        }

        public void setIntent_customer_count(int intent_customer_count) {
            this.intent_customer_count = intent_customer_count;
        }

        public int getDeal_customer_count() {
            return deal_customer_count;
        }

        public void setDeal_customer_count(int deal_customer_count) {
            this.deal_customer_count = deal_customer_count;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCommission_amount() {
            return commission_amount;
        }

        public void setCommission_amount(String commission_amount) {
            this.commission_amount = commission_amount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExtensive_commission_amount() {
            return extensive_commission_amount;
        }

        public void setExtensive_commission_amount(String extensive_commission_amount) {
            this.extensive_commission_amount = extensive_commission_amount;
        }

        public String getExtensive_content() {
            return extensive_content;
        }

        public void setExtensive_content(String extensive_content) {
            this.extensive_content = extensive_content;
        }

        public String getHouse_type_detail() {
            return house_type_detail;
        }

        public void setHouse_type_detail(String house_type_detail) {
            this.house_type_detail = house_type_detail;
        }

        public String getProperty_costs() {
            return property_costs;
        }

        public void setProperty_costs(String property_costs) {
            this.property_costs = property_costs;
        }

        public String getBuilding_type() {
            return building_type;
        }

        public void setBuilding_type(String building_type) {
            this.building_type = building_type;
        }

        public String getDecorate_situation() {
            return decorate_situation;
        }

        public void setDecorate_situation(String decorate_situation) {
            this.decorate_situation = decorate_situation;
        }

        public String getProperty_rights_term() {
            return property_rights_term;
        }

        public void setProperty_rights_term(String property_rights_term) {
            this.property_rights_term = property_rights_term;
        }

        public String getPic_title() {
            return pic_title;
        }

        public void setPic_title(String pic_title) {
            this.pic_title = pic_title;
        }

        public String getPic_type() {
            return pic_type;
        }

        public void setPic_type(String pic_type) {
            this.pic_type = pic_type;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getFocusPic() {
            return focusPic;
        }

        public void setFocusPic(String focusPic) {
            this.focusPic = focusPic;
        }

        public String getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(String is_focus) {
            this.is_focus = is_focus;
        }

        public String getPropertycategory() {
            return propertycategory;
        }

        public void setPropertycategory(String propertycategory) {
            this.propertycategory = propertycategory;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getHall() {
            return hall;
        }

        public void setHall(String hall) {
            this.hall = hall;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPic_comment() {
            return pic_comment;
        }

        public void setPic_comment(String pic_comment) {
            this.pic_comment = pic_comment;
        }

        public String getApp_user_types() {
            return app_user_types;
        }

        public void setApp_user_types(String app_user_types) {
            this.app_user_types = app_user_types;
        }

        public String getCommission_type() {
            return commission_type;
        }

        public void setCommission_type(String commission_type) {
            this.commission_type = commission_type;
        }

        public String getCompany_ids() {
            return company_ids;
        }

        public void setCompany_ids(String company_ids) {
            this.company_ids = company_ids;
        }

        public String getLink_project_info_id() {
            return link_project_info_id;
        }

        public void setLink_project_info_id(String link_project_info_id) {
            this.link_project_info_id = link_project_info_id;
        }

        public String getHouseUnitId() {
            return houseUnitId;
        }

        public void setHouseUnitId(String houseUnitId) {
            this.houseUnitId = houseUnitId;
        }

        public String getSort_order() {
            return sort_order;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getUnit_area() {
            return unit_area;
        }

        public void setUnit_area(String unit_area) {
            this.unit_area = unit_area;
        }

        public String getUnit_desc() {
            return unit_desc;
        }

        public void setUnit_desc(String unit_desc) {
            this.unit_desc = unit_desc;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getUnit_pattern() {
            return unit_pattern;
        }

        public void setUnit_pattern(String unit_pattern) {
            this.unit_pattern = unit_pattern;
        }

        public String getUnit_property() {
            return unit_property;
        }

        public void setUnit_property(String unit_property) {
            this.unit_property = unit_property;
        }

        public String getUnitPics() {
            return unitPics;
        }

        public void setUnitPics(String unitPics) {
            this.unitPics = unitPics;
        }

        public String getIndex_unit_area() {
            return index_unit_area;
        }

        public void setIndex_unit_area(String index_unit_area) {
            this.index_unit_area = index_unit_area;
        }

        public String getIndex_unit_count() {
            return index_unit_count;
        }

        public void setIndex_unit_count(String index_unit_count) {
            this.index_unit_count = index_unit_count;
        }

        public String getCommList() {
            return commList;
        }

        public void setCommList(String commList) {
            this.commList = commList;
        }

        public String getCommission_hidden() {
            return commission_hidden;
        }

        public void setCommission_hidden(String commission_hidden) {
            this.commission_hidden = commission_hidden;
        }

        public String getCommission_show() {
            return commission_show;
        }

        public void setCommission_show(String commission_show) {
            this.commission_show = commission_show;
        }

        /**
         * Returns null when unset rather than any default page.
         */
        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getCityId() {
            return cityId;
        }

        /**
         * Stores the city id as text, while CityInfo.Data holds its id as an int, so matching the
         * two needs a conversion.
         */
        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }
}
