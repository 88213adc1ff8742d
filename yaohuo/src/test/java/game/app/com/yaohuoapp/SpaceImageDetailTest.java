/*
 * Tests the full-screen screenshot viewer opened from a game's details screen. Its image grows
 * from the thumbnail's width to full size, and it shrinks back before the activity finishes,
 * whether closed by a tap or by back. The choreographer is paused before the viewer starts, so
 * frames advance only when animate() idles the main looper. That makes scale readings at chosen
 * times repeatable. The intent captured from the thumbnail click starts the viewer twice.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.activity.SpaceImageDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;

import standin.test.Screen;

/** Y9: a screenshot opens full screen, grown from its thumbnail; a tap or back shrinks it and closes the screen. */
@RunWith(AppTestRunner.class)
public class SpaceImageDetailTest {
    /** Runs the paused choreographer's frames (one per 16 ms step) for the given time; the zoom takes 300 ms. */
    private static void animate(long millis) {
        // Runs one 16 ms step for each started 16 ms: animate(16) runs 1 step, animate(150) runs
        // 10 (160 ms), animate(250) runs 16 (256 ms) and animate(400) runs 25 (400 ms).
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static ImageView image(SpaceImageDetailActivity zoom) {
        // The viewer's only content is its ImageView, the first child of android.R.id.content.
        return (ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void screenshotZoomsInAndTapOrBackClosesIt() {
        GameDetailActivity detail = Steps.start(GameDetailActivity.class,
                new Intent(Steps.app(), GameDetailActivity.class).putExtra("gameId", 102));
        // The screenshot list fills from a reply, so both the view and its first child are awaited
        // before the click.
        assertTrue(Screen.await(() -> detail.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildCount() > 0));
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // This is the intent the thumbnail click started, and it carries the thumbnail's geometry,
        // such as its "width" extra.
        Intent shot = Steps.next(SpaceImageDetailActivity.class);

        // Pausing must come before the viewer starts, or its zoom-in would run on its own clock.
        ShadowChoreographer.setPaused(true);
        SpaceImageDetailActivity zoom = Steps.start(SpaceImageDetailActivity.class, shot);
        ImageView image = image(zoom);
        animate(16);
        // After one frame the scale is still about the thumbnail's width over the image's full
        // width.
        assertEquals("starts at the thumbnail's width", shot.getIntExtra("width", 0) / (float) image.getWidth(), image.getScaleX(), 0.01f);
        animate(400);
        assertEquals(1f, image.getScaleX(), 0.001f);
        // Picasso hands its results over after a delay on its own thread, which waits for the clock to move
        assertTrue("image loaded", Screen.await(() -> {
            // Each poll moves the clock 50 ms, because Picasso's delivery waits for time to pass.
            animate(50);
            return image.getDrawable() != null;
        }));
        image.performClick();
        animate(150);
        // After 160 ms of the zoom-out the image is smaller but not yet finishing; the further 256
        // ms runs past the 300 ms zoom, and the screen then finishes.
        assertTrue("shrinking", image.getScaleX() < 0.9f);
        assertFalse(zoom.isFinishing());
        animate(250);
        assertTrue("tap closes after zooming out", zoom.isFinishing());

        SpaceImageDetailActivity again = Steps.start(SpaceImageDetailActivity.class, shot);
        animate(400);
        // Back takes the same zoom-out path as a tap, so the same timings apply.
        again.onBackPressed();
        animate(150);
        assertFalse(again.isFinishing());
        animate(250);
        assertTrue("back closes after zooming out", again.isFinishing());
    }
}
