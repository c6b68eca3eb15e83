/*
 * An ArrayList that rejects elements already present by equals, found with a linear contains scan.
 */
package com.prinolin.utils;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unchecked")
public class UniqueArrayList extends ArrayList{
    /**
     * 如果已经存在则添加失败false
     * 如果没有存在则添加成功true
     */
    @Override
    public boolean add(Object o){
        // 已经存在则不添加了
        if (contains(o)){
            return false;
        }
        return super.add(o);
    }

    /**
     * 返回true
     */
    @Override
    public boolean addAll(Collection collection){
        // Duplicates inside the argument are added only once. The result is true even when nothing
        // was added, and the index-based add and set inherited from ArrayList are not checked.
        for (Object obj: collection){
            if (!contains(obj)){
                add(obj);
            }
        }
        return true;
    }
}
