package app.authorization;

/**
 * Runs when the user declines the sign-in dialog: nothing is sent, and the form takes the focus
 * again on its first empty field (updateImeOptions).
 */
public final class LoginCancelCallback implements Runnable {
    public final AuthorizationController controller;

    public LoginCancelCallback(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.getView() == null) {
            return;
        }
        controller.updateImeOptions();
    }
}
