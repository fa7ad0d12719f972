/*
 * Empty subclass of BaseCondition, passed to the bank query as its parameter object.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank.list;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class BankCondition extends BaseCondition {
}
