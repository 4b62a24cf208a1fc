// Stand-in for the cloud phone SDK's start timer (yunapp.gamebox.StartDuration): time since creation.
package yunapp.gamebox;

public class StartDuration {
    private final long start = System.currentTimeMillis();

    public long getDuration() {
        return System.currentTimeMillis() - start;
    }

    @Override
    public String toString() {
        return getDuration() + "ms";
    }
}
