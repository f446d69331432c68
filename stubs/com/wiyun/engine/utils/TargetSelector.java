// Stand-in for the engine's TargetSelector: calls the method named by a signature such as
// "resetScore(float,int)" on the target by reflection, with the given arguments.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	Object target;
	String name;
	Class<?>[] types;
	Object[] args;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.args = args;
		int open = signature.indexOf('(');
		name = signature.substring(0, open).trim();
		String list = signature.substring(open + 1, signature.lastIndexOf(')')).trim();
		String[] names = list.length() == 0 ? new String[0] : list.split(",");
		types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			String t = names[i].trim();
			types[i] = t.equals("float") ? float.class : t.equals("int") ? int.class : t.equals("boolean") ? boolean.class
					: t.equals("long") ? long.class : double.class;
		}
	}

	public Object getTarget() {
		return target;
	}

	public void invoke() {
		Object[] a = new Object[types.length];
		for (int i = 0; i < a.length; i++) {
			a[i] = args[i];
			if (args[i] instanceof Number) {
				Number n = (Number) args[i];
				a[i] = types[i] == float.class ? (Object) n.floatValue() : types[i] == int.class ? (Object) n.intValue()
						: types[i] == long.class ? (Object) n.longValue() : (Object) n.doubleValue();
			}
		}
		try {
			find().invoke(target, a);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	Method find() {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new RuntimeException("no method " + name + " on " + target.getClass().getName());
	}
}
