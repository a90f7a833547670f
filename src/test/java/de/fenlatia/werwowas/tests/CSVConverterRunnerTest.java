package de.fenlatia.werwowas.tests;

import static org.junit.Assert.assertEquals;

import androidx.test.platform.app.InstrumentationRegistry;

import junit.framework.TestFailure;
import junit.framework.TestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the on-device CSV test through its own runner, with Robolectric's context
 * handed in as the system hands in its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CSVConverterRunnerTest {

    @Test
    public void runnerPassesTheCsvTest() {
        MyInstrumentationTestRunner runner = new MyInstrumentationTestRunner();
        runner.basicInit(InstrumentationRegistry.getInstrumentation().getTargetContext());
        TestResult result = new TestResult();
        runner.getAllTests().run(result);
        assertEquals(1, result.runCount());
        if (!result.wasSuccessful()) {
            TestFailure failure = result.errorCount() > 0 ? result.errors().nextElement() : result.failures().nextElement();
            throw new AssertionError(failure.toString(), failure.thrownException());
        }
    }
}
