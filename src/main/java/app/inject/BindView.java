/*
 * Marks a field that receives, at runtime, the view whose resource id is the annotation value;
 * ViewInjector reads it reflectively.
 */
package app.inject;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	@IdRes int value();

}
