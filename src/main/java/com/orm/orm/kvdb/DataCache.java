/*
 * Generic key-value store contract: save, query by string key, delete, update.
 */
package com.orm.orm.kvdb;

import java.util.List;

public interface DataCache<K,V> {
    public Object save(K k,V v);
    public List<V> query(String k);
    public Object delete(K k);
    public Object update(K k, V v);
}
