// Stand-in for the maker's config library: an int setting, held within min and max.
package ml.luxinfine.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigInt {
    String category() default "general";

    String comment() default "";

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    boolean syncable() default false;
}
