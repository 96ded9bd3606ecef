package l.r;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Retrofit's @POST under the obfuscated name the code uses: the HTTP method POST; its value is a relative path, empty when @v gives the url.
 * base.net.RetrofitFactory reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m_2 {
    String value() default "";
}
