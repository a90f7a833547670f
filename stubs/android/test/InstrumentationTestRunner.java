/*
 * Stand-in for android.test.InstrumentationTestRunner, which android-all lacks: an Instrumentation
 * whose host hands in the context (basicInit) and runs the suite that a subclass's getAllTests()
 * builds.
 */
package android.test;

import android.app.Instrumentation;

public class InstrumentationTestRunner extends Instrumentation {
}
