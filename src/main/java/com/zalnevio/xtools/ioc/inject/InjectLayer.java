package com.zalnevio.xtools.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Layout of a LazyActivity: set as its content view in onCreate. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	/**
	 * This is a layout resource id. Fragments use InitLayer() instead.
	 */
	int value();
}
