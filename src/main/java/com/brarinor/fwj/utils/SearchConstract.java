/*
 * Defines the pair of interfaces through which the search screen and its controller talk.
 * SeachHouseController implements Controller, and any screen implementing View receives its calls.
 * Examples are dismissDailog after every response and showBlurryResult with the parsed list.
 */
package com.brarinor.fwj.utils;

import com.brarinor.fwj.base.BaseController;
import com.brarinor.fwj.base.BaseView;
import com.brarinor.fwj.bean.BlurrySearchBean;
import com.brarinor.fwj.bean.HotSearchBean;
import com.brarinor.fwj.enums.HouseSearchModuleType;

import java.util.List;

public class SearchConstract {
    public SearchConstract() {
    }

    public interface View extends BaseView<SearchConstract.Controller> {
        void getIntentData();

        void loadingDailog();

        void showNoData();

        void hideNoData();

        void dismissDailog();

        void showHotData(HotSearchBean.DataBean dataBean);

        void showBlurryResult(List<BlurrySearchBean.DataBean> dataBean);

        void noBlurryData();
    }

    public interface Controller extends BaseController {
        /**
         * Implemented by SeachHouseController to record the keyword in history and open the result
         * list.
         */
        void switchs(String key, String saleType, String searchType, String moduleType);

        void insertHostory(String key,String searchType);

        List<String> getHistory(String searchType);

        void clearHistory(String searchType);

        void loadHotData();

        void searchBlurry(String key, String saleType, String searchType,HouseSearchModuleType moduleType);
    }
}
