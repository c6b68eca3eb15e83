/*
 * Base for the request bodies LiteHttpClient writes: subclasses give a Content-Type and stream
 * their bytes, and both form subclasses read their fields through fieldsOf. The Content-Type is
 * read before writeTo runs.
 */
package com.http.http.request.content;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request body: its Content-Type and the bytes it writes.
 */
public abstract class HttpBody {

	public abstract String getContentType();

	public abstract void writeTo(OutputStream out) throws IOException;

	/**
	 * The bean's non-null instance fields by their Java names, superclass fields included.
	 */
	static Map<String, Object> fieldsOf(Object bean) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		// Walks from the bean's own class up to Object, so subclass fields come before inherited
		// ones; containsKey keeps a subclass field when a superclass reuses its name.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Synthetic fields, such as an inner class's reference to its outer instance, are
				// not user data and are skipped.
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
						|| fields.containsKey(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				try {
					Object value = f.get(bean);
					// A primitive field is boxed and never null, so int 0 is sent as 0; only null
					// references are left out.
					if (value != null) {
						fields.put(f.getName(), value);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return fields;
	}

}
