/*
 * List that holds its elements through weak references, so an element is dropped once nothing else
 * holds it strongly. The caller must keep its own reference for an entry to survive. Cleared
 * entries stay as dead slots until remove(T), contains or values prunes them, and size and
 * index-based operations still count them.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class WeakReferenceList<T> implements IArrayList<T> {
    private ArrayList<WeakReference<T>> mList = null;

    public WeakReferenceList() {
        mList = new ArrayList<WeakReference<T>>(10);
    }

    @Override
    public void add(T t) {
        mList.add(new WeakReference<T>(t));
    }

    @Override
    public void add(int location, T object) {
        mList.add(location, new WeakReference<T>(object));

    }

    @Override
    public void remove(T t) {

        // Stops at the first equal element: cleared entries before it are pruned and those after
        // it are kept. A null t throws NullPointerException.
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            T temp = iterator.next().get();
            if (t.equals(temp)) {
                iterator.remove();
                break;
            } else if (null == temp) {
                iterator.remove();
            }
        }
    }

    @Override
    public void remove(int location) {

        mList.remove(location);
    }

    @Override
    public boolean contains(T t) {
        boolean result = false;
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            T temp = iterator.next().get();
            // With no match the whole list is walked, so every cleared entry gets pruned.
            if (t.equals(temp)) {
                result = true;
                break;
            } else if (null == temp) {
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    public List<T> values() {
        // Returns a fresh list of the live elements, so edits to it do not touch this list.
        List<T> result = new ArrayList<T>();
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            T temp = iterator.next().get();
            if (null != temp) {
                result.add(temp);
            } else {
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public void clear() {
        mList.clear();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < mList.size(); i++) {
            // Cleared entries print as null, e.g. "[0-a,1-null,]", with a trailing comma.
            sb.append(i).append('-').append(mList.get(i).get());
            sb.append(',');
        }
        sb.append(']');
        return sb.toString();
    }
}
