// Stand-in (working replacement) for the simple location tracker (fr.quentinklein.slt 1.x): fr.quentinklein.slt.TrackerSettings, which providers to listen to and how often.
package fr.quentinklein.slt;

public class TrackerSettings {
    /**
     * The interval, distance and timeout have no setters here, unlike the library.
     */
    long timeBetweenUpdates = 5 * 60 * 1000;
    float metersBetweenUpdates = 100;
    /** ms without a location before onTimeout; 0 or less for none. */
    int timeout = 60 * 1000;
    boolean useGPS = true;
    boolean useNetwork = true;
    boolean usePassive = true;

    public TrackerSettings setUseGPS(boolean useGPS) {
        this.useGPS = useGPS;
        return this;
    }

    public TrackerSettings setUseNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
        return this;
    }

    public TrackerSettings setUsePassive(boolean usePassive) {
        this.usePassive = usePassive;
        return this;
    }
}
