package holders;

/**
 * A feed row that offers texts to tap (ViewClickListener kind 16 hands the tapped text to the
 * row's callback).
 */
public class FlowHolder {
    /** Told which text of the row was tapped. */
    public interface Callback {
        void onText(String text);
    }
}
