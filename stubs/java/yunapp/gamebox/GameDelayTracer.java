// Stand-in for the cloud phone SDK's delay recorder (yunapp.gamebox.GameDelayTracer): keeps (time, delay)
// pairs while running.
package yunapp.gamebox;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class GameDelayTracer {
    private final List<Pair<Long, Integer>> delays = new ArrayList<>();
    private volatile boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void addDelay(int delay) {
        synchronized (delays) {
            delays.add(new Pair<>(System.currentTimeMillis(), delay));
        }
    }

    public List<Pair<Long, Integer>> getDelays() {
        synchronized (delays) {
            return new ArrayList<>(delays);
        }
    }
}
