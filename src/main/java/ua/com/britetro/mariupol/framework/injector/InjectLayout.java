/*
 * Runtime class annotation whose int value FragmentInjector.injectLayout returns, found by walking
 * up superclasses.
 */
package ua.com.britetro.mariupol.framework.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayout {
  int value();
}
