/*
 * The constructor finds the method once, including private ones, and onClick calls it with the
 * clicked view. An exception thrown by that method is rethrown as it is when it is a
 * RuntimeException and wrapped otherwise, so it is not hidden in an InvocationTargetException.
 */
package com.zalnevio.xtools.ioc.listener;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Click listener that calls the target's method {@code name(View)} by reflection; none there, the click does nothing. */
public class OnClick implements View.OnClickListener {
	private final Object target;
	private final Method method;

	public OnClick(Object target, String name) {
		this.target = target;
		this.method = find(target.getClass(), name);
	}

	private static Method find(Class<?> c, String name) {
		// The search starts at the target's own class, so a subclass method hides one of the same
		// name in a superclass.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (method == null)
			return;
		try {
			method.invoke(target, v);
		} catch (InvocationTargetException e) {
			// The cause is the exception the invoked method threw.
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
