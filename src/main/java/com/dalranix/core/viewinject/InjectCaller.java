/*
 * Reads res, id and click from each of the three view injection annotations through static
 * overloads that share names and are picked at compile time by annotation type.
 */
package com.dalranix.core.viewinject;

public class InjectCaller {

    /**
     * Members left unset come back as their defaults: an empty string, or 0 for id.
     */
    public static String res(VInject inject) {
        return inject.res();
    }

    public static int id(VInject inject) {
        return inject.id();
    }

    public static String click(VInject inject) {
        return inject.click();
    }

    public static String res(VInjectClick inject) {
        return inject.res();
    }

    public static int id(VInjectClick inject) {
        return inject.id();
    }

    public static String click(VInjectClick inject) {
        return inject.click();
    }

    public static String res(VInjectItemClick inject) {
        return inject.res();
    }

    public static int id(VInjectItemClick inject) {
        return inject.id();
    }

    public static String click(VInjectItemClick inject) {
        return inject.click();
    }

}
