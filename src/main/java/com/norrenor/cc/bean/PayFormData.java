package com.norrenor.cc.bean;

/**
 * 类描述：余额支出（提现）明细单条数据的解析，与收入明细同一种余额流水记录
 */
public class PayFormData extends IncomeData {
}
