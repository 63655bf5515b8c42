// Stand-in for EventHelper's nexus helpers: the factory of the calling class's @ModNexus.
package com.gamerforea.eventhelper.nexus;

public class NexusUtils {
    public static ModNexusFactory getFactory() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        try {
            Class<?> callerClass = Class.forName(caller.getClassName(), false, NexusUtils.class.getClassLoader());
            ModNexus nexus = callerClass.getAnnotation(ModNexus.class);
            if (nexus == null) throw new IllegalStateException(callerClass + " has no @ModNexus");
            return new ModNexusFactory(nexus.name());
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
    }
}
