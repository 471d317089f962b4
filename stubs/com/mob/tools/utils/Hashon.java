/*
 * Replacement for the Mob tools JSON helper, over org.json: JSON objects come back as HashMap,
 * arrays as ArrayList, small whole numbers as Integer; objects are written and read field by field.
 */
package com.mob.tools.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Hashon {
	public HashMap<String, Object> fromJson(String json) {
		try {
			return (HashMap<String, Object>) read(new JSONObject(json));
		} catch (Throwable t) {
			return null;
		}
	}

	public <T> T fromJson(String json, Class<T> type) {
		try {
			return (T) convert(read(new JSONTokener(json).nextValue()), type, type);
		} catch (Throwable t) {
			return null;
		}
	}

	public String fromHashMap(HashMap<String, Object> map) {
		return fromObject(map);
	}

	public String fromObject(Object obj) {
		try {
			return String.valueOf(write(obj));
		} catch (Throwable t) {
			return null;
		}
	}

	private static Object read(Object v) throws Throwable {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = o.keys(); it.hasNext(); ) {
				String key = it.next();
				map.put(key, read(o.get(key)));
			}
			return map;
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) {
				list.add(read(a.get(i)));
			}
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}

	private static Object write(Object v) throws Throwable {
		if (v == null) {
			return JSONObject.NULL;
		} else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
			return v;
		} else if (v instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				o.put(String.valueOf(e.getKey()), write(e.getValue()));
			}
			return o;
		} else if (v instanceof Collection || v.getClass().isArray()) {
			JSONArray a = new JSONArray();
			Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : null;
			int n = items != null ? items.length : Array.getLength(v);
			for (int i = 0; i < n; i++) {
				a.put(write(items != null ? items[i] : Array.get(v, i)));
			}
			return a;
		} else if (v instanceof Character || v instanceof Enum) {
			return v.toString();
		}
		JSONObject o = new JSONObject();
		for (Field f : fields(v.getClass())) {
			o.put(f.getName(), write(f.get(v)));
		}
		return o;
	}

	private static Object convert(Object v, Class<?> type, Type generic) throws Throwable {
		if (v == null) {
			return null;
		} else if (v instanceof Number) {
			Number n = (Number) v;
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == long.class || type == Long.class) return n.longValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
		}
		if (type == String.class) {
			return String.valueOf(v);
		} else if (v instanceof List && List.class.isAssignableFrom(type)) {
			Type item = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
			ArrayList<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) v) {
				list.add(item instanceof Class ? convert(o, (Class<?>) item, item) : o);
			}
			return list;
		} else if (v instanceof Map && !type.isInstance(v)) {
			Object obj = type.getDeclaredConstructor().newInstance();
			Map<?, ?> map = (Map<?, ?>) v;
			for (Field f : fields(type)) {
				Object fv = convert(map.get(f.getName()), f.getType(), f.getGenericType());
				if (fv != null) {
					f.set(obj, fv);
				}
			}
			return obj;
		}
		return v;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.getName().startsWith("__")) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
