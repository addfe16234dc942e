// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: marks the entity field holding the row's primary key (an autoincrement integer
// column, named by the field's @Column).
package eu.livotov.labs.android.sorm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
