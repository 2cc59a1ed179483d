// Stand-in for the mPaaS framework's build annotation: marks which SDK module a class ships in.
package com.alipay.mobile.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface MpaasClassInfo {
    String ExportJarName() default "";

    String Level() default "";

    String Product() default "";

    String BundleName() default "";
}
