/*
 * List operations implemented by StrongReferenceList, SoftReferenceList and WeakReferenceList, so
 * the strength with which elements are held can vary behind one type.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IArrayList<T> {
    public void add(T t);

    public void add(int location, T object);

    public void remove(T t);

    public void remove(int location);

    public boolean contains(T t);

    public List<T> values();

    public int size();

    public void clear();
}
