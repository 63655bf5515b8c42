// Stand-in for the cutter Gradle plugin's marker: the plugin strips the other side's code at build
// time; at run time it does nothing.
package ru.justagod.cutter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface GradleSideOnly {
    GradleSide value();
}
