// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: marks a class whose objects are stored as rows of the named SQLite table.
package eu.livotov.labs.android.sorm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {

    /**
     * Name of the table the entity's rows live in.
     */
    String table();
}
