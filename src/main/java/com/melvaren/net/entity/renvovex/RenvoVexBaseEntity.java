/*
 * Generic envelope holding one data value of type T, null until set.
 */
package com.melvaren.net.entity.renvovex;

public class RenvoVexBaseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
