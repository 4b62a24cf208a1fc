// Stand-in for the cloud phone SDK's build-api switch (yunapp.gamebox.BuildApiHelper).
package yunapp.gamebox;

public class BuildApiHelper {
    public static boolean isEnabled() {
        return true;
    }
}
