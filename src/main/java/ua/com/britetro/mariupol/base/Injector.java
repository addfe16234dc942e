/*
 * Keeps one process-wide Dagger ObjectGraph. The first init creates it from the modules, later
 * calls extend it with plus, and every call injects statics again. inject does nothing before
 * init.
 */
package ua.com.britetro.mariupol.base;

import dagger.ObjectGraph;

public class Injector {
    public static ObjectGraph objectGraph;

    public static void init(Object... modules) {
        if (objectGraph == null) {
            objectGraph = ObjectGraph.create(modules);
        } else {
            objectGraph = objectGraph.plus(modules);
        }
        objectGraph.injectStatics();
    }

    public static
    final void inject(Object object) {
        if (objectGraph != null) {
            objectGraph.inject(object);
        }
    }
    public static <T> T resolve(Class<T> clazz) {
        return objectGraph.get(clazz);
    }
}
