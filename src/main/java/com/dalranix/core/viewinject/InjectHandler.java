/*
 * Creates a holder through its no-argument constructor. For each View-typed field declared on the
 * holder's own class, it finds the view under root and stores it, null included. Fields marked
 * VInjectClick or VInjectItemClick also get a listener that calls a method on target. Each such
 * method is found by reflection once, at init, so a missing method fails early with
 * RuntimeException rather than on the first tap.
 */
package com.dalranix.core.viewinject;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dalranix.core.util.RUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills a holder's View fields with the views of the same id name, and wires the annotated ones
 * to the target's click methods.
 */
public class InjectHandler {

    /**
     * Searches the activity's whole window, and the activity itself receives the click calls.
     */
    public static <H extends VHolder> H init(Activity activity, Class<H> clz) {
        return init(activity, activity.getWindow().getDecorView(), clz);
    }

    public static <H extends VHolder> H init(final Object target, View root, Class<H> clz) {
        H holder;
        try {
            // The holder class needs a no-argument constructor, which may be private; without one,
            // init throws.
            Constructor<H> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            holder = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // getDeclaredFields skips inherited fields, so views declared in a superclass of the
        // holder stay unset.
        for (final Field field : clz.getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            VInject inject = field.getAnnotation(VInject.class);
            VInjectClick click = field.getAnnotation(VInjectClick.class);
            VInjectItemClick itemClick = field.getAnnotation(VInjectItemClick.class);
            // The first annotation present wins, in the order VInject, VInjectClick,
            // VInjectItemClick; a View field with no annotation is still filled, looked up by its
            // own name.
            int id = inject != null ? getId(field, InjectCaller.res(inject), InjectCaller.id(inject))
                    : click != null ? getId(field, InjectCaller.res(click), InjectCaller.id(click))
                    : itemClick != null ? getId(field, InjectCaller.res(itemClick), InjectCaller.id(itemClick))
                    : getId(field, "", 0);
            View view = root.findViewById(id);
            try {
                field.setAccessible(true);
                field.set(holder, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // A missing view leaves the field null and gets no listener, so no method lookup
            // happens and no error is raised for it.
            if (view == null) {
                continue;
            }
            if (click != null) {
                // Names are tried in order: the annotation's own, then on_<field>_click, then the
                // camel form. For a field select_all these are on_select_all_click and then
                // onSelectAllClick. The method may take no argument or the clicked View.
                final Method method = findMethod(target.getClass(), View.class, InjectCaller.click(click),
                        "on_" + field.getName() + "_click", "on" + camel(field.getName()) + "Click");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(target, method, v);
                    }
                });
            }
            if (itemClick != null) {
                // Only the annotation's name and on_<field>_item_click are tried; the method may
                // take no argument or an int, which receives the row position.
                final Method method = findMethod(target.getClass(), int.class, itemClick.itemClick(),
                        "on_" + field.getName() + "_item_click");
                ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        invoke(target, method, position);
                    }
                });
            }
        }
        return holder;
    }

    /**
     * A non-zero id from the annotation wins; otherwise the annotation's name goes to
     * RUtils.getRID, or the field name when that name is empty.
     */
    private static int getId(Field field, String res, int id) {
        if (id != 0) {
            return id;
        }
        return RUtils.getRID(res.length() > 0 ? res : field.getName());
    }

    // select_all -> SelectAll
    private static String camel(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (part.length() > 0) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * The first of the names declared on the class or a superclass, taking the argument type or
     * nothing.
     */
    private static Method findMethod(Class<?> clz, Class<?> argType, String... names) {
        // Each name is searched through the whole class chain before the next name is tried, so an
        // earlier name in a superclass beats a later name in the subclass. getDeclaredMethods has
        // no fixed order, so between a zero-argument and a one-argument overload of one name,
        // either may be found.
        for (String name : names) {
            if (name.length() == 0) {
                continue;
            }
            for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    if (method.getName().equals(name)
                            && (types.length == 0 || types.length == 1 && types[0] == argType)) {
                        method.setAccessible(true);
                        return method;
                    }
                }
            }
        }
        // The message names only the last name tried.
        throw new RuntimeException("no method " + names[names.length - 1] + " in " + clz.getName());
    }

    private static void invoke(Object target, Method method, Object arg) {
        try {
            // Picks the call by the arity of the method findMethod chose; an int position arrives
            // boxed and Method.invoke unboxes it.
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, arg);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's own runtime exception so it surfaces unchanged from the
            // listener; checked exceptions and Errors are wrapped in a RuntimeException instead.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
    }
}
