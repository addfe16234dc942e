package ua.com.britetro.mariupol.framework.netutils.models.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a boolean field of a BaseRequestForm as the flag of the rule named rule(). Parameters
 * listing that rule are sent only while the flag is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RuleField {

    String rule();
}
