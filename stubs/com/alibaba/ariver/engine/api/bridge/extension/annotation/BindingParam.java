// Stand-in for the mini-program container kernel (host, not rebuilt): binds a JS API parameter to the first present key of value() in the call's JSON.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value() default {};

    String name() default "";

    boolean required() default false;

    String stringDefault() default "";

    int intDefault() default 0;

    long longDefault() default 0;

    double doubleDefault() default 0;

    float floatDefault() default 0;

    boolean booleanDefault() default false;
}
