/*
 * Registered as a Retrofit converter factory, it claims only RequestResult return types of @POST
 * methods and otherwise returns null, so Retrofit asks the next factory.
 */
package com.galrelor.http.retrofit;

import com.galrelor.http.ResponseParser;
import com.galrelor.http.WebApi;
import com.galrelor.model.response.RequestResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * 用 ResponseParser 按 @POST 路径解析 RequestResult 响应，data 不是 JsonObject 时也能解析；
 * 其他类型交给后面的 Gson
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // getRawType drops the type arguments, so RequestResult with any data type matches; other
        // types, and RequestResult on a method without @POST, fall through.
        if (getRawType(type) != RequestResult.class) {
            return null;
        }
        for (Annotation annotation : annotations) {
            if (annotation instanceof POST) {
                String path = ((POST) annotation).value();
                // The parser gets WebApi.BASE_URL joined to the path as a plain string, so a path
                // "user/login" yields BASE_URL + "user/login"; body.string() reads the whole body
                // into memory.
                return body -> ResponseParser.getInstance().parseResponse(WebApi.BASE_URL + path, body.string());
            }
        }
        return null;
    }
}
