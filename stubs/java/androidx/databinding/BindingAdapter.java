/*
 * Stand-in for androidx.databinding's BindingAdapter annotation (databinding-runtime is served
 * only from 9.0.0): marks a method that sets a layout attribute; the hand-written binding classes
 * call these methods themselves.
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    /**
     * Unlike the androidx annotation, this one has no requireAll element.
     */
    String[] value();
}
