package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 选择驻场/销售
 */
public class ChooseManagerBean {
    private String result;
    private List<DataBean> data;
    public String saleType; // 请求的类型（ChooseManagerView.TYPE.type），非服务器字段

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String realName;
        private String phone;
        private boolean check; // 列表中是否选中

        public int getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
