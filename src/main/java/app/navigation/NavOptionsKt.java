/*
 * Builds NavOptions by running the block on a fresh NavOptionsScope and returning its build(); a
 * null block fails the check.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class NavOptionsKt {

    public static final NavOptions navOptions(Function1 optionsBuilder) {
        Intrinsics.checkNotNullParameter(optionsBuilder, "optionsBuilder");

        var scope = new NavOptionsScope();
        optionsBuilder.invoke(scope);

        return scope.build();
    }
}
