/*
 * Two values, Start and End, marking which end of a date range a selection belongs to.
 */
package app.investment;

import java.io.Serializable;

public enum DateBound implements Serializable {
	Start, End;
}
