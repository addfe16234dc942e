package ua.com.britetro.mariupol.framework.netutils.models.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a BaseRequestForm that is sent under name(). When rules() is not empty the
 * field is sent only while every RuleField flag named there is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequestParameter {

    String name();

    String[] rules() default {};
}
