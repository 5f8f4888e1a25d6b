/*
 * Walks the target's class and its superclasses up to the first framework class. Each field marked
 * with @InjectView is matched to the view whose id name equals the field name in the app's
 * package. The field is set to that view, and each binder that lists OnClick attaches a click
 * listener calling the named method. Fields with no matching id or view keep their value.
 */
package com.zalnevio.xtools.ioc;

import android.view.View;
import android.widget.AdapterView;

import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

import java.lang.reflect.Field;

/** Fills the @InjectView fields of a screen or fragment from its root view. */
public class Injector {

	public static void inject(Object target, View root) {
		String pkg = root.getContext().getPackageName();
		// The walk stops at classes whose names start with "android.", so base screen fields are
		// filled but framework fields are not searched.
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				InjectView iv = f.getAnnotation(InjectView.class);
				if (iv == null)
					continue;
				int id = root.getResources().getIdentifier(f.getName(), "id", pkg);
				// getIdentifier gives 0 when no id has that name.
				View v = id == 0 ? null : root.findViewById(id);
				if (v == null)
					continue;
				try {
					f.setAccessible(true);
					f.set(target, v);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("cannot inject " + v.getClass().getName() + " into " + f, e);
				}
				for (InjectBinder b : iv.binders())
					for (Class<?> l : b.listeners())
						if (l == OnClick.class && !(v instanceof AdapterView))
							v.setOnClickListener(new OnClick(target, b.method()));
			}
		}
	}
}
