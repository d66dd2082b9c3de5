package trial;

import app.fensator.FensaTorController;

/**
 * What offers the premium trial on screen: its button starts the trial flow (ViewClickListener
 * kind 8), and the host keeps that flow until it ends or a new tap replaces it.
 */
public class TrialHost {
    /** The running trial flow; null when none runs. */
    public FensaTorController controller;
}
