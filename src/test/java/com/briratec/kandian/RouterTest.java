package com.briratec.kandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every route that RouterMapping_app maps opens its screen, with the query as String extras. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Test
    public void everyRouteOpensItsActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        String mapping = new String(Files.readAllBytes(Paths.get(
                "src/main/java/com/github/mzule/activityrouter/router/RouterMapping_app.java")), "UTF-8");
        // For a call such as Routers.map("X", XAct.class, ...), group 1 is X and group 2 is XAct.
        Matcher route = Pattern.compile("Routers\\.map\\(\"(\\w+)\", (\\w+)\\.class").matcher(mapping);
        int routes = 0;
        while (route.find()) {
            assertTrue(Routers.open(app, "kandian://" + route.group(1) + "?id=7"));
            // Each successful open queues exactly one started activity on the application, which
            // is read back here.
            Intent started = shadowOf(app).getNextStartedActivity();
            Class<?> screen = Class.forName(started.getComponent().getClassName());
            assertEquals(route.group(2), screen.getSimpleName());
            assertEquals(route.group(1), screen.getAnnotation(Router.class).value()[0]);
            assertEquals("7", started.getStringExtra("id"));
            routes++;
        }
        // A fixed count catches a pattern that silently matches fewer calls than the file holds;
        // it must change whenever routes are added or removed.
        assertEquals(27, routes);
    }

    @Test
    public void unknownRouteIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(false, Routers.open(app, "kandian://NoSuchAct"));
        // The expected toast is the URI, two spaces, then the not-found message.
        assertEquals("kandian://NoSuchAct  没有找到", ShadowToast.getTextOfLatestToast());
    }
}
