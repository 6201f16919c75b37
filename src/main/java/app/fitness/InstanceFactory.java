/*
 * Supplies the function that GoogleFitHistory's lazy delegate runs on first access to create the
 * shared GoogleFitHistory.
 */
package app.fitness;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda implements Function0 {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        return new GoogleFitHistory(null);
    }

    public InstanceFactory() {
        super(0);
    }
}
