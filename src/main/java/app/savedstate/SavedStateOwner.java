/*
 * Extends q_2 with access to an androidx.savedstate a_2 registry.
 */
package app.savedstate;

import androidx.lifecycle.q_2;

public interface SavedStateOwner extends q_2 {
    androidx.savedstate.a_2 getSavedStateRegistry();
}
