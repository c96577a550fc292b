/*
 * Holds a fixed set of navigation settings: whether to launch single-top and restore state, a
 * pop-up target, its inclusive and save-state flags, and four animation resource values. The
 * pop-up target is given either as an int id or as a route string. NavOptionsBuilder gathers the
 * settings through chained setters, and its build() picks one of the two constructors depending on
 * whether a route was set. The route constructor turns the route into an id through
 * NavDestination.Companion.createRoute(...).hashCode() and also keeps the raw route. equals and
 * hashCode cover all ten fields.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavOptions {
    private final boolean launchSingleTop;
    private final boolean restoreState;
    private final boolean popUpToInclusive;
    /**
     * Not final because the route constructor can only assign it after delegating through
     * this(...); the id constructor leaves it null.
     */
    private String popUpToRoute;
    private final boolean popUpToSaveState;
    /**
     * Holds either a caller-given id or, for the route constructor, the hashCode of createRoute's
     * result for that route.
     */
    private final int popUpToId;
    private final int enterAnim;
    private final int exitAnim;
    private final int popEnterAnim;
    private final int popExitAnim;

    public NavOptions(
            boolean launchSingleTop,
            boolean restoreState,
            int popUpToId,
            boolean popUpToInclusive,
            boolean popUpToSaveState,
            int enterAnim,
            int exitAnim,
            int popEnterAnim,
            int popExitAnim
    ) {
        this.launchSingleTop = launchSingleTop;
        this.restoreState = restoreState;
        this.popUpToId = popUpToId;
        this.popUpToInclusive = popUpToInclusive;
        this.popUpToSaveState = popUpToSaveState;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    public NavOptions(
            boolean launchSingleTop,
            boolean restoreState,
            String popUpToRoute,
            boolean popUpToInclusive,
            boolean popUpToSaveState,
            int enterAnim,
            int exitAnim,
            int popEnterAnim,
            int popExitAnim
    ) {
        // Delegation must come first in a Java constructor, so the id is derived inline from the
        // route before the route itself is stored.
        this(launchSingleTop, restoreState, NavDestination.Companion.createRoute(popUpToRoute).hashCode(), popUpToInclusive, popUpToSaveState, enterAnim, exitAnim, popEnterAnim, popExitAnim);
        this.popUpToRoute = popUpToRoute;
    }

    public final int getEnterAnim() {
        return enterAnim;
    }

    public final int getExitAnim() {
        return exitAnim;
    }

    public final int getPopEnterAnim() {
        return popEnterAnim;
    }

    public final int getPopExitAnim() {
        return popExitAnim;
    }

    public final int getPopUpToId() {
        return popUpToId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Intrinsics.areEqual(NavOptions.class, other.getClass())) {
            NavOptions that = (NavOptions) other;
            // Two options built from the same route match on both popUpToId and popUpToRoute. One
            // built from a route and one built from the matching id differ, since only the first
            // carries the route string.
            boolean same = this.launchSingleTop == that.launchSingleTop
                    && this.restoreState == that.restoreState
                    && this.popUpToId == that.popUpToId
                    && Intrinsics.areEqual(this.popUpToRoute, that.popUpToRoute)
                    && this.popUpToInclusive == that.popUpToInclusive
                    && this.popUpToSaveState == that.popUpToSaveState
                    && this.enterAnim == that.enterAnim
                    && this.exitAnim == that.exitAnim
                    && this.popEnterAnim == that.popEnterAnim
                    && this.popExitAnim == that.popExitAnim;
            return same;
        } else {
            return false;
        }
    }

    public final boolean isPopUpToInclusive() {
        return popUpToInclusive;
    }

    public final boolean isLaunchSingleTop() {
        return launchSingleTop;
    }

    public final boolean isPopUpToSaveState() {
        return popUpToSaveState;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, adding each value and then multiplying by
        // 31; booleans count as 1 or 0 and a null route as 0. For example, launchSingleTop true
        // gives (0 + 1) * 31 = 31 after the first step. The last field, popExitAnim, is added
        // without a final multiply.
        int result = 0;
        int hash = isLaunchSingleTop() ? 1 : 0;
        hash = (result + hash) * 31;
        result = isRestoreState() ? 1 : 0;
        hash = (hash + result) * 31;
        result = popUpToId;
        hash = (hash + result) * 31;
        String s = popUpToRoute;
        result = s != null ? s.hashCode() : 0;
        hash = (hash + result) * 31;
        result = isPopUpToInclusive() ? 1 : 0;
        hash = (hash + result) * 31;
        result = isPopUpToSaveState() ? 1 : 0;
        hash = (hash + result) * 31;
        result = enterAnim;
        hash = (hash + result) * 31;
        result = exitAnim;
        hash = (hash + result) * 31;
        result = popEnterAnim;
        hash = (hash + result) * 31;
        return hash + popExitAnim;
    }

    public final boolean isRestoreState() {
        return restoreState;
    }

    public static final class NavOptionsBuilder {
        private boolean launchSingleTop;
        private boolean restoreState;
        private boolean popUpToInclusive;
        private String popUpToRoute;
        private boolean popUpToSaveState;
        /**
         * -1 is the builder's value for the pop-up id and all four animations when their setter is
         * never called; booleans start false and the route starts null.
         */
        private int popUpToId = -1;
        private int enterAnim = -1;
        private int exitAnim = -1;
        private int popEnterAnim = -1;
        private int popExitAnim = -1;

        /**
         * Fills in the optional saveState argument: when bit 4 of mask is set, saveState becomes
         * false before delegating to setPopUpToId. The last Object argument is not read.
         */
        public static NavOptionsBuilder setPopUpToIdWithDefaults$default(
                NavOptionsBuilder navOptionsBuilder,
                int pop,
                boolean inclusive,
                boolean saveState,
                int mask,
                Object object
        ) {
            if ((mask & 4) != 0) {
                saveState = false;
            }
            return navOptionsBuilder.setPopUpToId(pop, inclusive, saveState);
        }

        /**
         * Clears any route so that build() takes the id path; whichever of this method and
         * setPopUpToRoute is called last decides the pop-up target.
         */
        public final NavOptionsBuilder setPopUpToId(int popUpToId, boolean popUpToInclusive, boolean popUpToSaveState) {
            this.popUpToId = popUpToId;
            this.popUpToRoute = null;
            this.popUpToInclusive = popUpToInclusive;
            this.popUpToSaveState = popUpToSaveState;
            return this;
        }

        /**
         * Resets the id to -1 so the route is the only target; build() then derives the id from
         * the route.
         */
        public final NavOptionsBuilder setPopUpToRoute(String popUpToRoute, boolean popUpToInclusive, boolean popUpToSaveState) {
            this.popUpToRoute = popUpToRoute;
            this.popUpToId = -1;
            this.popUpToInclusive = popUpToInclusive;
            this.popUpToSaveState = popUpToSaveState;
            return this;
        }

        public final NavOptionsBuilder setEnterAnim(int enterAnim) {
            this.enterAnim = enterAnim;
            return this;
        }

        public final NavOptionsBuilder setExitAnim(int exitAnim) {
            this.exitAnim = exitAnim;
            return this;
        }

        public final NavOptionsBuilder setPopEnterAnim(int popEnterAnim) {
            this.popEnterAnim = popEnterAnim;
            return this;
        }

        public final NavOptionsBuilder setPopExitAnim(int popExitAnim) {
            this.popExitAnim = popExitAnim;
            return this;
        }

        public final NavOptionsBuilder setLaunchSingleTop(boolean launchSingleTop) {
            this.launchSingleTop = launchSingleTop;
            return this;
        }

        public final NavOptionsBuilder setRestoreState(boolean restoreState) {
            this.restoreState = restoreState;
            return this;
        }

        /**
         * A non-null route selects the route constructor, whose id comes from the route's hash.
         * Otherwise the stored id is passed as is, which is -1 if it was never set.
         */
        public final NavOptions build() {
            String popUpToRoute = this.popUpToRoute;
            NavOptions navOptions = popUpToRoute != null
                    ? new NavOptions(launchSingleTop, restoreState, popUpToRoute, popUpToInclusive, popUpToSaveState, enterAnim, exitAnim, popEnterAnim, popExitAnim)
                    : new NavOptions(launchSingleTop, restoreState, popUpToId, popUpToInclusive, popUpToSaveState, enterAnim, exitAnim, popEnterAnim, popExitAnim);
            return navOptions;
        }
    }
}
