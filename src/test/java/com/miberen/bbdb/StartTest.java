/*
 * One end-to-end test of the first start. setUp clears the backend and the app's per-process
 * state, and the test drives AppFlow.startToHome. It then waits for the task center to fill, saves
 * a screenshot and checks the bottom bar. tearDown lets pending requests finish so no answer leaks
 * into the next test.
 */
package com.miberen.bbdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.activity.HomeActivityTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The program's start: a new user launches the app, agrees to the privacy dialog, grants the permissions and lands
 * on the home screen with the task-center tab. `mvn test -Dtest=StartTest` writes target/home.png and prints the
 * texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void startsToTheHomeScreenWithTheTaskCenter() throws Exception {
        final HomeActivityTab home = AppFlow.startToHome();
        // The home screen fills only after the backend answers, so the daily task list and the
        // sign card are polled for rather than asserted at once.
        StubBackend.waitFor("sign card and tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                return daily != null && daily.getAdapter() != null && daily.getAdapter().getItemCount() > 0
                        && home.findViewById(R.id.layout_sign_root).getVisibility() == View.VISIBLE;
            }
        });
        // Taken after the wait so the filled list is in the picture. The qualifiers give a 360 by
        // 640 dp screen, which is 720 by 1280 pixels at xhdpi's factor of 2.
        File png = AppFlow.screenshot(home, "home.png");
        List<String> texts = AppFlow.texts(home.getWindow().getDecorView());
        System.out.println("Screen saved to " + png.getAbsolutePath());
        System.out.println("Texts on screen: " + texts);
        // The whole texts list is the failure message, so a missing title shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.contains("赚钱"));
        assertEquals(5, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                home.findViewById(R.id.home_menuView)).getMenu().size());
    }
}
