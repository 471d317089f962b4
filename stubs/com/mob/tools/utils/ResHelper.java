/*
 * Replacement for the Mob tools resource helper: lenient casts (numbers take the default's type)
 * and Java-serialized objects in files.
 */
package com.mob.tools.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ResHelper {
	public static <T> T forceCast(Object obj, T def) {
		if (obj instanceof Number && def instanceof Number) {
			Number n = (Number) obj;
			Object v = def instanceof Long ? (Object) n.longValue() : def instanceof Double ? (Object) n.doubleValue()
					: def instanceof Float ? (Object) n.floatValue() : (Object) n.intValue();
			return (T) v;
		}
		return obj != null && (def == null || def.getClass().isInstance(obj)) ? (T) obj : def;
	}

	public static Object readObjectFromFile(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Throwable t) {
			return null;
		}
	}

	public static boolean saveObjectToFile(String path, Object obj) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			return true;
		} catch (Throwable t) {
			return false;
		}
	}
}
