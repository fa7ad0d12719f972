/*
 * Contract for saving one searched address and observing the most recent ones.
 */
package com.dalnolia.pingche.db.dao;

import com.dalnolia.pingche.bean.apibean.SearchAddress;

import io.reactivex.Flowable;

import java.util.List;

public interface AddressDao {
    long insert(SearchAddress address);

    Flowable<List<SearchAddress>> getAll();
}
