/*
 * Retrofit interface for the driver wallet: balance, supported banks and adding a card, the
 * withdrawal check and request, and paged withdrawal and balance histories.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.BalanceRecord;
import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.bean.apibean.Wallet;
import com.dalnolia.pingche.bean.apibean.Withdraw;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.body.BankCardBody;
import com.dalnolia.pingche.network.smallbus.body.WithdrawBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletApi {

    @GET("urm/account/queryMyWallet")
    Flowable<ApiResult<Wallet>> queryMyWallet();

    @GET("urm/bankCard/listSupportBank")
    Flowable<ApiResult<List<Bank>>> listSupportBank();

    /**
     * Returns a raw ApiResult, so success is read from the wrapper alone.
     */
    @POST("urm/bankCard/addDriverBankCard")
    Flowable<ApiResult> addDriverBankCard(@Body BankCardBody body);

    @GET("urm/withdrawal/queryCouldWithdrawal")
    Flowable<ApiResult<Withdraw>> queryCouldWithdrawal();

    /**
     * Returns a WithdrawRecord, the same type that listWithdrawal lists.
     */
    @POST("urm/withdrawal/withdrawalRequest")
    Flowable<ApiResult<WithdrawRecord>> withdrawalRequest(@Body WithdrawBody body);

    /**
     * Both history calls page with index and size and name the driver by driverId.
     * accountRecordDetail also sends an int type as its first query value.
     */
    @GET("urm/withdrawal/listWithdrawal")
    Flowable<ApiResult<List<WithdrawRecord>>> listWithdrawal(@Query("driverId") int driverId, @Query("index") int
            index, @Query("size") int size);

    @GET("urm/withdrawal/accountRecordDetail")
    Flowable<ApiResult<List<BalanceRecord>>> accountRecordDetail(@Query("type") int type, @Query("driverId") int
            driverId, @Query("index") int index, @Query("size") int size);
}
