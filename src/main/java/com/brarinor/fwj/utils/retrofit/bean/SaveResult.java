package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 保存跟进日志的结果
 */
public class SaveResult {
}
