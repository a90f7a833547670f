/*
 * Supplies the tests for instrumentation runs: getAllTests returns a suite holding only
 * CSVConverterTestCase, and getLoader loads classes through the class loader of this runner.
 */
package de.fenlatia.werwowas.tests;

import android.test.InstrumentationTestRunner;
import android.test.InstrumentationTestSuite;

import junit.framework.TestSuite;

/**
 * Test runner that supplies the suite of instrumentation tests.
 */
public class MyInstrumentationTestRunner extends InstrumentationTestRunner {

    public TestSuite getAllTests() {
            InstrumentationTestSuite suite = new InstrumentationTestSuite(this) ;
            suite.addTestSuite(CSVConverterTestCase.class);
            return suite;
    }

    public ClassLoader getLoader() {
            return MyInstrumentationTestRunner.class.getClassLoader();
    }
}
