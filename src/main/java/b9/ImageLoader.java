package b9;

/**
 * The test client's request executor server.RequestHelper is given while StartupFlags.useTestClient
 * is set (app.di.RequestHelperFactory kind 0); mode is the number the factory passes (4).
 */
public final class ImageLoader {

    public final int mode;

    public ImageLoader(int mode) {
        this.mode = mode;
    }
}
