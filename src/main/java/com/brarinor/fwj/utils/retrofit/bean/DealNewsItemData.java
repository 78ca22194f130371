package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 潜在客户（成交喜报）列表项
 */
public class DealNewsItemData {
}
