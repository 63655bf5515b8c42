// Stand-in for FML's mod container: a constructed @Mod and its life-cycle handlers.
package cpw.mods.fml.common;

import java.lang.reflect.Method;

public class ModContainer {
    private final Mod info;
    private final Object mod;

    public ModContainer(Class<?> modClass) throws ReflectiveOperationException {
        this.info = modClass.getAnnotation(Mod.class);
        // FML's container also fills @Mod.Instance and @SidedProxy fields after construction; this
        // stub only builds the instance.
        this.mod = modClass.newInstance();
    }

    public String getModId() {
        return info.modid();
    }

    public String getName() {
        return info.name();
    }

    public String getVersion() {
        return info.version();
    }

    public Object getMod() {
        return mod;
    }

    /** Calls each @Mod.EventHandler method that takes this event. */
    void fire(Object event) throws ReflectiveOperationException {
        for (Method method : mod.getClass().getDeclaredMethods())
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
                method.setAccessible(true);
                method.invoke(mod, event);
            }
    }
}
