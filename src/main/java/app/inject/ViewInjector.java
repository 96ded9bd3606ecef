/*
 * Fills annotated fields with views and wires annotated methods as click handlers, using
 * reflection over a target's own declared members. inject handles the fields of a BaseFragment
 * first and then its methods, so fields are set before any listener exists. The view lookup
 * depends on the target type: BaseFragment.findView, Activity.findViewById or View.findViewById.
 */
package app.inject;

import android.app.Activity;
import android.view.View;

import com.android.base.controller.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewInjector {

	public static void inject(BaseFragment fragment) {
		Class<? extends BaseFragment> fragmentClass = fragment.getClass();
		// getDeclaredFields and getDeclaredMethods cover only the concrete class, so annotated
		// members inherited from a superclass are not bound.
		Field[] declaredFields = fragmentClass.getDeclaredFields();
		Method[] declaredMethods = fragmentClass.getDeclaredMethods();
		injectFields(fragment, declaredFields);
		bindClicks(fragment, declaredMethods);
	}

	public static void injectFields(Object target, Field[] fields) {
		View sourceView;
		try {
			for (Field field : fields) {
				if (field.isAnnotationPresent(BindView.class)) {
					int resId = field.getAnnotation(BindView.class).value();

					// A target of any other type gets null written into the field. The catch sits
					// outside the loop, so one IllegalAccessException skips all remaining fields.
					if(target instanceof BaseFragment) {
						sourceView = ((BaseFragment) target).findView(resId);
					}else if(target instanceof Activity){
						sourceView = ((Activity) target).findViewById(resId);
					}else if(target instanceof View){
						sourceView = ((View)target).findViewById(resId);
					}else{
						sourceView = null;
					}
					field.setAccessible(true);
					field.set(target, sourceView);
				}
			}
		}catch (IllegalAccessException e){
			e.printStackTrace();
		}
	}

	public static void bindClicks(Object target, Method[] methods) {
		try{
			for (Method method : methods) {
				if (method.isAnnotationPresent(OnClick.class)) {
					OnClick onClick = method.getAnnotation(OnClick.class);
					if(onClick != null) {
						int[] viewIds = onClick.value();
						for (int resId : viewIds) {
							View view = null;

							if(target instanceof BaseFragment) {
								view = ((BaseFragment) target).findView(resId);
							}else if(target instanceof Activity){
								view = ((Activity) target).findViewById(resId);
							}else if(target instanceof View){
								view = ((View)target).findViewById(resId);
							}

							if (view != null) {
								// Each id gets its own listener, which invokes the method
								// reflectively with no arguments. An exception from the handler is
								// printed, and the click is then reported to the analytics
								// auto-track helper in either case. An id whose view is not found
								// gets no listener.
								view.setOnClickListener(v -> {
											method.setAccessible(true);
											try {
												method.invoke(target);
											} catch (Exception e) {
												e.printStackTrace();
											}
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
									}
								);
							}
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}



}
