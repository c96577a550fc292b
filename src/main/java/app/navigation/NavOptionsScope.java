/*
 * Collects pop-up and single-top settings in its own fields, while animation values go straight
 * into a held NavOptionsBuilder. build() then copies the fields into that builder and returns its
 * product, using the route form when a route is set.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * DSL Scope for building [NavOptions]. You can set popUpTo's id and instructions
 * through [popUpTo], launchingSingleTop through [launchSingleTop] and customized animation
 * resources. See [navOptions]
 */
public final class NavOptionsScope {
    private boolean launchSingleTop;
    private boolean restoreState;
    private boolean popUpToInclusive;
    private String popUpToRoute;
    private boolean popUpToSaveState;
    private final NavOptions.NavOptionsBuilder builder = new NavOptions.NavOptionsBuilder();
    private int popUpToId = -1;

    /**
     * A null route leaves the state untouched, and a blank route throws IllegalArgumentException.
     * Setting a route resets inclusive to false.
     */
    private final void setPopUpToRoute(String route) {
        if (route != null) {
            if (StringsKt.isBlank(route)) {
                throw new IllegalArgumentException("Cannot pop up to an empty route".toString());
            }

            popUpToRoute = route;
            popUpToInclusive = false;
        }
    }

    public final void setLaunchSingleTop(boolean launchSingleTop) {
        this.launchSingleTop = launchSingleTop;
    }

    public final void setPopUpToId(int popUpToId) {
        this.popUpToId = popUpToId;
        this.popUpToInclusive = false;
    }

    /**
     * The inclusive and save-state flags are read from the PopUpToBuilder only after the block
     * runs, so the block's choices replace the false that setPopUpToId just wrote.
     */
    public final void popUpTo(int id, Function1 popUpToBuilder) {
        Intrinsics.checkNotNullParameter(popUpToBuilder, "popUpToBuilder");
        setPopUpToId(id);
        setPopUpToRoute(null);
        PopUpToBuilder popUpToOptions = new PopUpToBuilder();
        popUpToBuilder.invoke(popUpToOptions);
        popUpToInclusive = popUpToOptions.isInclusive();
        popUpToSaveState = popUpToOptions.isSaveState();
    }

    public final void anim(Function1 animBuilder) {
        Intrinsics.checkNotNullParameter(animBuilder, "animBuilder");
        AnimBuilder animOptions = new AnimBuilder();
        animBuilder.invoke(animOptions);
        // The values go into the shared builder at once, so a later anim call overwrites all four.
        builder.setEnterAnim(animOptions.getEnterAnim())
                .setExitAnim(animOptions.getExitAnim())
                .setPopEnterAnim(animOptions.getPopEnterAnim())
                .setPopExitAnim(animOptions.getPopExitAnim());
    }

    public final NavOptions build() {
        builder.setLaunchSingleTop(launchSingleTop);
        builder.setRestoreState(restoreState);
        // A non-null route wins over popUpToId, which is then not passed to the builder at all.
        if (popUpToRoute != null) {
            builder.setPopUpToRoute(popUpToRoute, popUpToInclusive, popUpToSaveState);
        } else {
            builder.setPopUpToId(popUpToId, popUpToInclusive, popUpToSaveState);
        }
        return builder.build();
    }
}
