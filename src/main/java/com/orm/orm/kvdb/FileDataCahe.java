/*
 * Empty interface with no methods; implementers gain no behaviour from it.
 */
package com.orm.orm.kvdb;

public interface FileDataCahe {
}
