/*
 * Copies values between objects by field name using reflection. copyProperties gathers the usable
 * fields of both classes through fields. For each source field whose name also exists in dest, it
 * runs the value through convert and then sets it.
 */
package com.prinolin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 同名字段拷贝：把 src 的每个字段值写进 dest 的同名字段（含父类字段，静态与 final 字段除外）。
 * 类型不同时在数字、布尔与字符串之间转换；基本类型字段不接收 null。
 */
public class BeanUtils {

	public static Object copyProperties(Object dest, Object src) throws Exception {
		Map<String, Field> destFields = fields(dest.getClass());
		for (Field from : fields(src.getClass()).values()) {
			Field to = destFields.get(from.getName());
			if (to == null) {
				continue;
			}
			Object value = convert(from.get(src), to.getType());
			// A primitive target skips a null result, since Field.set cannot store null there; a
			// null source value or unparsable text produces that null.
			if (value != null || !to.getType().isPrimitive()) {
				to.set(dest, value);
			}
		}
		return dest;
	}

	private static Map<String, Field> fields(Class<?> cls) {
		Map<String, Field> map = new HashMap<>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Subclass fields are collected first, so a same-named field further up the
				// hierarchy is ignored.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic() || map.containsKey(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				map.put(f.getName(), f);
			}
		}
		return map;
	}

	private static Object convert(Object value, Class<?> type) {
		if (value == null || type.isInstance(value)) {
			return value;
		}
		String text = String.valueOf(value).trim();
		if (type == String.class) {
			return text;
		}
		try {
			if (type == int.class || type == Integer.class) {
				// Parsing through double accepts decimal text and then truncates it: "3.7" becomes
				// 3 and "-2.9" becomes -2.
				return (int) Double.parseDouble(text);
			}
			if (type == long.class || type == Long.class) {
				return (long) Double.parseDouble(text);
			}
			if (type == double.class || type == Double.class) {
				return Double.parseDouble(text);
			}
			if (type == float.class || type == Float.class) {
				return Float.parseFloat(text);
			}
			if (type == boolean.class || type == Boolean.class) {
				// "1", or "true" in any letter case, maps to true; anything else, such as "0" or
				// "yes", maps to false.
				return "1".equals(text) || Boolean.parseBoolean(text);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return type.isPrimitive() ? value : null;
	}
}
