package com.alibaba.ariver.commonability.map.app.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A value with its place in the caller's list, so that sorted values can be matched back.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ComparableIndex<T extends Comparable<T>> implements Comparable<ComparableIndex<T>> {
    public final int index;
    public final T value;

    public ComparableIndex(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public int compareTo(ComparableIndex<T> other) {
        return value.compareTo(other.value);
    }

    /** The values in ascending order, each with its index in the list given. */
    public static <T extends Comparable<T>> List<ComparableIndex<T>> sort(List<T> values) {
        List<ComparableIndex<T>> result = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            result.add(new ComparableIndex<>(i, values.get(i)));
        }
        Collections.sort(result);
        return result;
    }
}
