package com.zalnevio.xtools.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A view field found by the field's name used as an id name; binders add listeners to it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/**
	 * With the default empty array, the field is only filled and no listener is added.
	 */
	InjectBinder[] binders() default {};
}
