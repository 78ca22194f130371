/*
 * Controller that links the search screen to SearchHouseResposity. The constructor registers this
 * object as the view's controller and as the repository's load callback. View requests such as
 * history, hot data and fuzzy search are forwarded to the repository. The repository's
 * asynchronous replies come back through onHotSuccess, onBlurrySuccess, onBlurryFail and onFail.
 * Each of these closes the loading dialog and then updates the view.
 */
package com.brarinor.fwj.utils;

import com.brarinor.fwj.bean.BlurrySearchBean;
import com.brarinor.fwj.bean.HotSearchBean;
import com.brarinor.fwj.enums.HouseSearchModuleType;

import java.util.List;

public class SeachHouseController implements SearchConstract.Controller, SearchHouseResposity.OnLoadDataCallBack{

     SearchConstract.View mView;

     SearchHouseResposity mResposity;
    private static final String TAG="SeachHouseController";


    /**
     * Wires both directions at once: the view calls back into this controller, and the repository
     * reports its results here.
     */
    public SeachHouseController(SearchConstract.View view, SearchHouseResposity resposity){
        mView=view;
        mResposity=resposity;
        mView.setController(this);
        mResposity.setOnLoadDataCallBack(this);

    }

    @Override
    public void onInit() {
        mView.getIntentData();
    }

    @Override
    public void switchs(String key, String saleStatus,String searchType,String moduleType) {
        // The keyword is stored in history before the result list is opened.
        insertHostory(key,searchType);
        mResposity.toDetailActivity(key,moduleType);
    }

    @Override
    public void insertHostory(String key,String searchType) {
        mResposity.saveToDB(key,searchType);
    }

    @Override
    public List<String> getHistory(String searchType) {
        // History is capped at 20 entries for the given search type.
        List<String> str = mResposity.loadHistory(searchType, 20);
        mView.dismissDailog();
        return str;
    }

    @Override
    public void clearHistory(String searchType) {
        mResposity.clearHistory(searchType);
    }

    @Override
    public void loadHotData() {
        mResposity.loadHot();
    }

    @Override
    public void searchBlurry(String key, String saleType, String searchType, HouseSearchModuleType moduleType) {
        mResposity.blurrySearch(key, saleType,searchType,moduleType);
    }

    @Override
    public void onFail(String msg) {
        mView.dismissDailog();
    }

    @Override
    public void onHotSuccess(HotSearchBean hotSearchBean) {
        mView.dismissDailog();
        // A result of 10000 shows the data, and 10020 hands the message to checkKicked. Any other
        // result only closes the dialog.
        if (hotSearchBean.getResult() == 10000) {
            mView.showHotData(hotSearchBean.getData());
        } else if (hotSearchBean.getResult() == 10020) {
            mResposity.checkKicked(hotSearchBean.getMsg());
        }
    }

    @Override
    public void onBlurrySuccess(BlurrySearchBean blurrySearchBean) {
        mView.dismissDailog();
        // Every result other than 10000 shows the no-data state.
        if (blurrySearchBean.getResult() == 10000) {
            mView.showBlurryResult(blurrySearchBean.getData());
        } else {
            mView.noBlurryData();
        }

    }

    @Override
    public void onBlurryFail() {
        // Reached when the response could not be parsed. The view gets the same no-data state as
        // for a non-10000 result.
        mView.dismissDailog();
        mView.noBlurryData();
    }

}
