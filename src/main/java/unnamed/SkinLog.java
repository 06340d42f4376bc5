package unnamed;

/**
 * The skin runtime's logger.
 */
public final class SkinLog {

    private SkinLog() {
    }

    public static void log(String msg) {
        LogUtil.log("Skin", msg);
    }
}
