/*
 * Immutable value holding four network flags: connected, validated, metered and not roaming.
 * equals compares all four, and hashCode folds them in the same order, so equal states hash alike.
 */
package app.constraints;

public final class NetworkState {
    private final boolean connected;
    private final boolean validated;
    private final boolean metered;
    private final boolean notRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.connected = isConnected;
        this.validated = isValidated;
        this.metered = isMetered;
        this.notRoaming = isNotRoaming;
    }

    public final boolean getConnected() {
        return this.connected;
    }

    public final boolean getMetered() {
        return this.metered;
    }

    public final boolean getNotRoaming() {
        return this.notRoaming;
    }

    public final boolean getValidated() {
        return this.validated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NetworkState)) {
            return false;
        }

        NetworkState other = (NetworkState) o;
        if (this.connected != other.connected) {
            return false;
        }

        if (this.validated != other.validated) {
            return false;
        }

        if (this.metered != other.metered) {
            return false;
        }

        return this.notRoaming == other.notRoaming;
    }

    @Override
    public int hashCode() {
        // Each flag adds 0 or 1 in base 31, which gives 16 distinct codes from 0 to 30784. For
        // example, connected=true, validated=false, metered=true, notRoaming=true gives
        // ((1*31+0)*31+1)*31+1 = 29823.
        return (((this.connected ? 1 : 0) * 31 + (this.validated ? 1 : 0)) * 31 + (this.metered ? 1 : 0)) * 31 + (this.notRoaming ? 1 : 0);
    }

    @Override
    public String toString() {
        // The labels use the constructor's isConnected-style parameter names, not the getter
        // names.
        return "NetworkState(isConnected=" + this.connected + ", isValidated=" + this.validated + ", isMetered=" + this.metered + ", isNotRoaming=" + this.notRoaming + ")";
    }
}
