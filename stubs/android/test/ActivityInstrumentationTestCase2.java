/*
 * Stand-in for android.test.ActivityInstrumentationTestCase2, which android-all lacks: a JUnit 3
 * test case that gets its Instrumentation from the suite running it. getActivity() is not needed
 * here, so the activity class is not kept.
 */
package android.test;

import android.app.Activity;
import android.app.Instrumentation;

import junit.framework.TestCase;

public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends TestCase {
    private Instrumentation mInstrumentation;

    public ActivityInstrumentationTestCase2(Class<T> activityClass) {
    }

    public void injectInstrumentation(Instrumentation instrumentation) {
        mInstrumentation = instrumentation;
    }

    public Instrumentation getInstrumentation() {
        return mInstrumentation;
    }
}
