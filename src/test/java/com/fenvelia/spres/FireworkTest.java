/*
 * Checks fireworks at two levels: World, Particle, Projectile and FireworkSchedule are advanced by
 * hand with chosen time steps, while MainActivity_Firework runs in Robolectric with its fragment
 * view drawn to a bitmap and the main looper idled to walk through stages.
 * MainActivity_Firework.stage is static and shared between tests and the activity, so @Before
 * resets it to 5 before each test, and a media-info provider lets the music player prepare and
 * play.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;

import com.fenvelia.spres.fireworks.view.FireworkComponent;
import com.fenvelia.spres.simulation.FireworkSchedule;
import com.fenvelia.spres.simulation.Particle;
import com.fenvelia.spres.simulation.Trail;
import com.fenvelia.spres.simulation.World;
import com.fenvelia.spres.simulation.physics.Projectile;
import com.fenvelia.spres.simulation.spawner.RingSpawner;
import com.robin.cemic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Native graphics are needed so the drawn sky yields real pixel colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FireworkTest {

    @Before
    public void music() {
        // Every media source reports a 600000 ms duration and no preparation delay, so the player
        // prepares and starts at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The stage tests expect to begin at 5, then see 6 and 7.
        MainActivity_Firework.stage = 5;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static FireworkComponent sky(MainActivity_Firework show) {
        // The stage content lives in the R.id.contain_main fragment, whose root view is the
        // drawable component.
        Fragment fragment = show.getFragmentManager().findFragmentById(R.id.contain_main);
        assertTrue(fragment instanceof FireworkFragment);
        return (FireworkComponent) fragment.getView();
    }

    @Test
    public void openingTheScreenShowsTheSkyWithMusic() throws Exception {
        MainActivity_Firework show = Robolectric.buildActivity(MainActivity_Firework.class).setup().get();
        idle(0);
        // The player is private, so its playing state is read by reflection.
        Field field = MainActivity_Firework.class.getDeclaredField("player");
        field.setAccessible(true);
        assertTrue(((MediaPlayer) field.get(show)).isPlaying());

        FireworkComponent component = sky(show);
        component.getWorld().addParticle(new Particle(100, 30, 80, 90, Color.RED, 3, new RingSpawner(), new Trail(2d)));
        // Half a second of simulation moves the added rocket off its start before drawing.
        component.getWorld().advance(0.5);
        Bitmap picture = Bitmap.createBitmap(component.getWidth(), component.getHeight(), Bitmap.Config.ARGB_8888);
        component.draw(new Canvas(picture));
        Point rocket = component.getWorld().getParticles().get(0).getPosition();
        // The corner pixel shows the black background.
        assertEquals(Color.BLACK, picture.getPixel(5, 5));
        // The world's y grows upward while canvas rows grow downward, so the row is height minus
        // y; for a height of 1000 and y of 100 that is row 900.
        assertEquals(Color.RED, picture.getPixel(rocket.x, component.getHeight() - rocket.y));
    }

    @Test
    public void rocketsRiseAndBurstIntoTheirSpawnersChildren() {
        World world = new World();
        Particle rocket = new Particle(100, 30, 80, 90, Color.GREEN, 3, new RingSpawner(), new Trail(1d));
        world.addParticle(rocket);
        // One second in, the rocket has climbed above its launch height of 30.
        world.advance(1);
        assertTrue(rocket.getPosition().y > 30);
        world.advance(1);
        world.advance(1);
        // After three seconds the world holds exactly 50 particles, each with the rocket's colour,
        // a life of 5 and the rocket's final position as its start.
        assertEquals(50, world.getParticles().size());
        for (Particle child : world.getParticles()) {
            assertEquals(Color.GREEN, child.getColor());
            assertEquals(5, child.getLife(), 0);
            assertEquals(rocket.getPosition(), child.getPosition());
        }
    }

    @Test
    public void projectileFollowsItsThrowAndTheShowBurstsAboveGround() {
        Projectile thrown = new Projectile(0, 0, 60, 45);
        thrown.move(0.5);
        thrown.move(0.5);
        // Two half-second moves add up to an age of one second.
        assertEquals(1, thrown.getAge(), 0);
        // x = 60·cos45·1, y = 60·sin45·1 − 20/2
        assertEquals(new Point(42, 32), thrown.positionAt(1));
        // At time zero the projectile is at its launch point.
        assertEquals(new Point(0, 0), thrown.positionAt(0));

        FireworkSchedule show = new FireworkSchedule();
        int rockets = 0;
        // Time advances in 0.1 s steps over 30 s, and each step drains every rocket the schedule
        // has due by then.
        for (double t = 0; t < 30; t += 0.1) {
            Particle rocket;
            while ((rocket = show.pollParticle(t)) != null) {
                rockets++;
                // Each rocket, followed to the end of its life, must still be above ground when it
                // bursts.
                assertTrue(rocket.positionAt(rocket.getLife()).y > 0);
            }
        }
        assertEquals(11, rockets);
    }

    @Test
    public void stagesRunFromTheFreshSkyToTheFinalSalvo() {
        MainActivity_Firework show = Robolectric.buildActivity(MainActivity_Firework.class).setup().get();
        FireworkComponent first = sky(show);
        idle(3);
        // Three seconds in, the stage advances from 5 to 6 and the fragment is replaced with a
        // fresh component.
        assertEquals(6, MainActivity_Firework.stage);
        FireworkComponent fresh = sky(show);
        assertNotSame(first, fresh);

        idle(3);
        // The first stage is a pair of rockets; the loop launches one at once.
        assertEquals(3, fresh.getWorld().getParticles().size());
        // Idling through the remaining stages brings the counter to 7.
        idle(3 * (FireworkFragment.STAGE_COUNT - 1));
        assertEquals(7, MainActivity_Firework.stage);
        // Clearing the world means only rockets launched from here on are counted.
        fresh.getWorld().getParticles().clear();
        idle(3);
        // The final salvo's four rockets, and the loop's one or two meanwhile.
        assertTrue(fresh.getWorld().getParticles().size() >= 5);
    }

    @Test
    public void backEndsTheShow() {
        MainActivity_Firework show = Robolectric.buildActivity(MainActivity_Firework.class).setup().get();
        show.onBackPressed();
        assertTrue(show.isFinishing());
        // Back both finishes the activity and kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
