package standin;

/**
 * Stand-in for the app store's licence server, which can't be reached here. It always refuses:
 * no app is licensed. Like a server it takes a while to answer.
 */
public final class LicenseServer {

    private static final long ANSWER_MILLIS = 1000;

    public static boolean isLicensed(String packageName, String publicKey) {
        try {
            Thread.sleep(ANSWER_MILLIS);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
