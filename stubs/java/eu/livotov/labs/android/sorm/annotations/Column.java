// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: maps an entity field to a column of the entity's table.
package eu.livotov.labs.android.sorm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * Name of the table column the field is stored in.
     */
    String name();
}
