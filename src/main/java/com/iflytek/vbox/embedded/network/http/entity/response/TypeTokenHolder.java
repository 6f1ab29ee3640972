/*
 * Declares no fields, so parsing with typeToken() reads the wrapper and ignores whatever payload
 * keys it carries.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class TypeTokenHolder {
    public static final TypeToken<ResponseWrapper<TypeTokenHolder>> typeToken() {
        return new TypeToken<ResponseWrapper<TypeTokenHolder>>() {
        };
    }
}
