package com.zalnevio.xtools.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Binds the listeners named (e.g. OnClick) to the target's method {@code method(View)}. */
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectBinder {
	String method();

	/**
	 * Injector acts only on OnClick here. Other listener classes are ignored.
	 */
	Class<?>[] listeners();
}
