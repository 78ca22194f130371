/*
 * Runtime annotation, placeable on a method or a type, that names the RetrofitClient subclass to
 * associate with that element.
 */
package cn.velmerio.retrofit.http;

import cn.velmerio.retrofit.client.RetrofitClient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicRetrofitClient {
    Class<? extends RetrofitClient> value();
}
