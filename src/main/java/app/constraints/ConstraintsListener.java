/*
 * Callback contract reporting which constraints are met and which are not.
 */
package app.constraints;

import java.util.List;

public interface ConstraintsListener {
    void onConstraintsMet(List constraints);
    void onConstraintsNotMet(List constraints);
}
