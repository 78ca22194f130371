/*
 * Turns Retrofit's callback into either onSuccess or onFail. Only an HTTP 200 with a body whose
 * result passes AppUtils.isSuccess reaches onSuccess, along with the unwrapped data. A failing
 * result code goes to onFail with isNetError false; any other status, a null body or a transport
 * error passes true and an empty code.
 */
package com.brarinor.fwj.utils.retrofit;

import com.brarinor.fwj.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<D, T extends BaseResult<D>> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T baseResult = response.body();
        if (response.code() == 200 && baseResult != null) {
            if (AppUtils.isSuccess(baseResult.getResult())) {
                onSuccess(baseResult, baseResult.getData(), baseResult.getMsg());
            } else {
                onFail(false, baseResult.getResult(), baseResult.getMsg());
            }
        } else {
            onFail(true, "", response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(true, "", t.getMessage());
    }

    protected abstract void onSuccess(T bean, D data, String msg);

    /**
     * Does nothing by default, so failures are silently dropped unless a subclass overrides it.
     */
    protected void onFail(boolean isNetError, String code, String msg) {
    }


}
