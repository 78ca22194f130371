package com.brarinor.fwj.utils.customerCopyInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记字段在复制内容中的标签名（如“客户姓名”），可写多个，取第一个找到的
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParseTag {
    String[] value();
}
