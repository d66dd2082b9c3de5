/*
 * Checks that StatusParser maps a JSON reply to a CompletionStatus, including unknown codes,
 * missing keys and replies that are not objects.
 */
package app.completion;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Single;

import org.junit.Test;

/** Job 98: the onboarding status reply read into a CompletionStatus, as OnboardingManager maps it. */
public class StatusParserTest {

    /**
     * Suppresses the unchecked warning from casting the mapped value to CompletionStatus.
     */
    @SuppressWarnings("unchecked")
    private static CompletionStatus read(String reply) {
        Single<JsonElement> response = Single.just(JsonParser.parseString(reply));
        // blockingGet rethrows any error from the mapping, so a parse failure reaches the test as
        // its own exception.
        return (CompletionStatus) response.map(StatusParser.INSTANCE).blockingGet();
    }

    @Test
    public void knownValuesMapToTheirStatus() {
        // The codes 0, 1 and 2 select the three known statuses.
        assertEquals(CompletionStatus.NOT_COMPLETED, read("{\"status\":0}"));
        assertEquals(CompletionStatus.COMPLETED, read("{\"status\":1}"));
        assertEquals(CompletionStatus.CANCELLED_OR_ABORTED, read("{\"status\":2}"));
    }

    @Test
    public void anythingElseIsUnknown() {
        // The first call has an unknown code, the second lacks the status key, and the third is an
        // array rather than an object.
        assertEquals(CompletionStatus.UNKNOWN, read("{\"status\":9}"));
        assertEquals(CompletionStatus.UNKNOWN, read("{\"state\":1}"));
        assertEquals(CompletionStatus.UNKNOWN, read("[1]"));
    }

    @Test(expected = NumberFormatException.class)
    public void aNonNumericStatusFailsTheStream() {
        // A text value in the status field throws NumberFormatException instead of mapping to
        // UNKNOWN.
        read("{\"status\":\"done\"}");
    }
}
