// Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber: marks a one-parameter method that
// receives the events posted with its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike AndroidEventBus, there is no thread mode element.
     */
    String tag() default "default_tag";
}
