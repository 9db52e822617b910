// Stand-in for UC's game SDK (cn.uc.gamesdk), which cannot be had here: only what the adapter calls.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    public final boolean payHistoryEnabled;
    public final boolean logoutEnabled;

    public FeatureSwitch(boolean payHistoryEnabled, boolean logoutEnabled) {
        this.payHistoryEnabled = payHistoryEnabled;
        this.logoutEnabled = logoutEnabled;
    }
}
