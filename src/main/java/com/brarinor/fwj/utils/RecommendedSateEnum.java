package com.brarinor.fwj.utils;

import com.brarinor.fwj.R;

/**
 * 报备状态: 显示文字与接口参数 checkStatus 的对应
 */
public enum RecommendedSateEnum {

    UNTREATED(R.string.DaiShenHe, "UNTREATED"),//待审核
    YET_BAOBEI(R.string.ChengGongBaoBei, "YET_BAOBEI"),//成功报备
    YET_AFFIRM(R.string.YiDaoFang, "YET_AFFIRM"),//已到访
    YET_DEAL(R.string.YiChengJiao, "YET_DEAL"),//已成交
    NO(R.string.TuiJianWuXiao1, "NO");//推荐无效

    private final int textRes;
    private final String value;

    RecommendedSateEnum(int textRes, String value) {
        this.textRes = textRes;
        this.value = value;
    }

    /**
     * 由显示文字得到接口参数, 没有对应(如"不限")时返回""
     */
    public static String getEnum(String text) {
        if (text == null) {
            return "";
        }
        for (RecommendedSateEnum state : values()) {
            if (StringResourceUtils.getString(state.textRes).equals(text.trim())) {
                return state.value;
            }
        }
        return "";
    }
}
