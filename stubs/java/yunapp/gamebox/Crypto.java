// Stand-in for the cloud phone SDK's request cipher (yunapp.gamebox.Crypto): does not encrypt; hands back
// the message as given.
package yunapp.gamebox;

public class Crypto {
    public static String encrypt(String secret, long stamp, String msg) {
        return msg;
    }
}
