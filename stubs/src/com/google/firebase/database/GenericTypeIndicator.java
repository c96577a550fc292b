// Stand-in for the Firebase Realtime Database: a subclass names the generic type to read a value as.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
    Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("GenericTypeIndicator must be subclassed with a type argument");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
