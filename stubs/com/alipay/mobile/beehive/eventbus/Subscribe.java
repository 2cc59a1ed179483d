// Stand-in for the beehive event bus: marks a method that hears the events of a name ("ui": on the main thread).
package com.alipay.mobile.beehive.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    String name();

    String threadMode() default "current";
}
