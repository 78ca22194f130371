package cn.velmerio.retrofit.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Describe:容错的 Gson 解析:服务器在对象、数组或数字的位置返回空字符串("")时当作 null,
 * 不让整个结果解析失败
 */
public class GsonTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        if (rawType == String.class || rawType == Object.class) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.STRING && !rawType.isPrimitive()) {
                    // 数字类型的字符串 "12" 交给原解析器,空串当作 null
                    String value = in.nextString();
                    if (value.trim().length() == 0) {
                        return null;
                    }
                    return delegate.fromJsonTree(new com.google.gson.JsonPrimitive(value));
                }
                if (in.peek() == JsonToken.STRING && rawType.isPrimitive()) {
                    String value = in.nextString();
                    return delegate.fromJsonTree(new com.google.gson.JsonPrimitive(value.trim().length() == 0 ? "0" : value));
                }
                return delegate.read(in);
            }
        };
    }
}
