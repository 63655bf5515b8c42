/*
 * Marks a JEIHandler subclass for NEIConfig, which instantiates it and copies these values,
 * including the image resource and its region, into its registration message to NotEnoughItems.
 */
package ml.luxinfine.helper.jei;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JEIModuleImage {
    String imageResource();

    int imageX();

    int imageY();

    int imageWidth();

    int imageHeight();

    String modName() default "";

    String modID() default "";

    boolean modRequired() default true;

    String excludedModID() default "";

    int yShift() default 5;

    int maxRecipesPerPage() default Integer.MAX_VALUE;
}
