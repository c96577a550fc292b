/*
 * Timer task that asks the app instance to refresh its data. It skips a run while an earlier one
 * is still marked running, and it discards anything thrown.
 */
package app.cache;

import com.talnenix.meldetro.TrackerPagerApp;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {


    private boolean running = false;


    @Override
    public void run() {
        if(running)return;

        synchronized (this) {
            running = true;

            try{
                TrackerPagerApp.instance.refreshData();
            }catch(Throwable t){}

            running = false;

        }
    }
}
