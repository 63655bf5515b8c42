// Stand-in for EventHelper's marker naming a mod's fake player.
package com.gamerforea.eventhelper.nexus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModNexus {
    String name();
}
