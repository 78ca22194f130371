package com.brarinor.fwj.utils.customerCopyInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要解析的对象字段：解析时创建该字段类型的实例，再按其字段上的 {@link ParseTag} 从复制内容中取值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParseObj {
}
