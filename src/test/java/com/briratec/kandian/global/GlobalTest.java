/*
 * Checks three things: the Robolectric application is the manifest's Global, Global.getInstance
 * returns that same object, and starting it installed CrashHandler as the default
 * uncaught-exception handler.
 */
package com.briratec.kandian.global;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briratec.kandian.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android starts the Application named in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    @Test
    public void applicationStartsThroughTheStandIns() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        assertSame(RuntimeEnvironment.getApplication(), Global.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
