/*
 * List that keeps ordinary strong references to its elements, so none are lost to garbage
 * collection; it adds no pruning over a plain ArrayList.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class StrongReferenceList<T> implements IArrayList<T> {
    private ArrayList<T> mList = null;

    public StrongReferenceList() {
        mList = new ArrayList<>(10);
    }

    @Override
    public void add(T t) {
        mList.add(t);
    }

    @Override
    public void add(int location, T object) {
        mList.add(location, object);
    }

    @Override
    public void remove(T t) {
        // Removes only the first element equal to t.
        mList.remove(t);
    }

    @Override
    public void remove(int location) {
        mList.remove(location);
    }

    @Override
    public boolean contains(T t) {
        return mList.contains(t);
    }

    @Override
    public List<T> values() {
        // Returns the backing list itself, so changes made through it change this list.
        return mList;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public void clear() {
        mList.clear();
    }
}
