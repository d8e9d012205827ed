/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls. It sets each @ViewInject field to the view of that id and
 * wires @OnClick, @OnItemClick and @OnCompoundButtonCheckedChange methods to their views.
 */
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> type = handler.getClass(); type != null && !isFramework(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, root.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                wire(handler, root, method);
            }
        }
    }

    private static boolean isFramework(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void wire(final Object handler, View root, final Method method) {
        method.setAccessible(true);
        OnClick click = method.getAnnotation(OnClick.class);
        if (click != null) {
            root.findViewById(click.value()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(handler, method, view);
                }
            });
        }
        OnItemClick itemClick = method.getAnnotation(OnItemClick.class);
        if (itemClick != null) {
            ((AdapterView<?>) root.findViewById(itemClick.value()))
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            call(handler, method, parent, view, position, id);
                        }
                    });
        }
        OnCompoundButtonCheckedChange checkedChange = method.getAnnotation(OnCompoundButtonCheckedChange.class);
        if (checkedChange != null) {
            ((CompoundButton) root.findViewById(checkedChange.value()))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            call(handler, method, button, isChecked);
                        }
                    });
        }
    }

    private static void call(Object handler, Method method, Object... arguments) {
        try {
            method.invoke(handler, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
