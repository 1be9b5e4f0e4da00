package com.tallerel.framework.db;

/**
 * 表内容变化的观察者
 *
 * @param <T> 表中一行对应的类型
 */
public interface IContentObserver<T> {

    /**
     * @param data 变化的数据, 可为null
     * @param type 变化类型, 由表操作类定义
     */
    void onChange(T data, int type);
}
