package ml.luxinfine.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.minecraft.launchwrapper.Launch;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.Statement;

/**
 * Runs a test class inside the started game, as Forge would have it: the class is loaded by the
 * launch class loader of the server start, or of the client start when it is marked {@link Client}.
 */
public class Launched extends BlockJUnit4ClassRunner {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Client {}

    private final String side;

    public Launched(Class<?> testClass) throws Exception {
        this(testClass.isAnnotationPresent(Client.class) ? "CLIENT" : "SERVER", testClass);
    }

    private Launched(String side, Class<?> testClass) throws Exception {
        super(Launch.start(side).loadClass(testClass.getName()));
        this.side = side;
    }

    @Override
    protected Statement classBlock(RunNotifier notifier) {
        Statement block = super.classBlock(notifier);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Launch.start(side);
                block.evaluate();
            }
        };
    }
}
