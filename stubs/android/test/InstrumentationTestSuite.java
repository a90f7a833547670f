/*
 * Stand-in for android.test.InstrumentationTestSuite, which android-all lacks: a TestSuite that
 * hands its Instrumentation to each test case in it, also in the suites added to it, before
 * running them.
 */
package android.test;

import android.app.Instrumentation;

import junit.framework.Test;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import java.util.Enumeration;

public class InstrumentationTestSuite extends TestSuite {
    private final Instrumentation mInstrumentation;

    public InstrumentationTestSuite(Instrumentation instr) {
        mInstrumentation = instr;
    }

    @Override
    public void runTest(Test test, TestResult result) {
        injectInstrumentation(test);
        super.runTest(test, result);
    }

    private void injectInstrumentation(Test test) {
        if (test instanceof ActivityInstrumentationTestCase2) {
            ((ActivityInstrumentationTestCase2<?>) test).injectInstrumentation(mInstrumentation);
        } else if (test instanceof TestSuite) {
            for (Enumeration<Test> tests = ((TestSuite) test).tests(); tests.hasMoreElements(); ) {
                injectInstrumentation(tests.nextElement());
            }
        }
    }
}
