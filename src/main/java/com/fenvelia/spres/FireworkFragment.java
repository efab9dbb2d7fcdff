package com.fenvelia.spres;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelia.spres.fireworks.view.FireworkComponent;
import com.fenvelia.spres.fireworks.view.RepaintThread;
import com.fenvelia.spres.simulation.ColorPicker;
import com.fenvelia.spres.simulation.Particle;
import com.fenvelia.spres.simulation.Trail;
import com.fenvelia.spres.simulation.spawner.ChainFanSpawner;
import com.fenvelia.spres.simulation.spawner.ColorWaveSpawner;
import com.fenvelia.spres.simulation.spawner.FanSpawner;
import com.fenvelia.spres.simulation.spawner.MultiColorSpawner;
import com.fenvelia.spres.simulation.spawner.NestedChainSpawner;
import com.fenvelia.spres.simulation.spawner.ParticleSpawner;
import com.fenvelia.spres.simulation.spawner.RingSpawner;
import com.robin.cemic.R;

import java.util.Random;

/**
 * The firework sky: a FireworkComponent redrawn without pause. MainActivity_Firework calls the
 * play methods; each launches rockets into the component's world.
 */
public class FireworkFragment extends Fragment {

    /** Stages played before the show moves on to its final salvo. */
    static final int STAGE_COUNT = 4;

    private final Random random = new Random();
    private FireworkComponent component;
    private RepaintThread repaintThread;
    private int stagesPlayed;

    public static FireworkFragment newInstance() {
        return new FireworkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One stage chain per fragment: the next step comes 3 s from now.
        ((MainActivity_Firework) getActivity()).scheduleStage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        component = (FireworkComponent) inflater.inflate(R.layout.fragment_firework, container, false);
        repaintThread = new RepaintThread(component);
        repaintThread.setDaemon(true);
        repaintThread.start();
        return component;
    }

    @Override
    public void onDestroyView() {
        repaintThread.interrupt();
        component = null;
        super.onDestroyView();
    }

    /** A mirrored pair of rockets; after the last stage the show goes on to stage 7. */
    public void playStage() {
        ParticleSpawner[] left = {new FanSpawner(), new RingSpawner(), new ChainFanSpawner(), new RingSpawner()};
        ParticleSpawner[] right = {new FanSpawner(), new RingSpawner(), new ChainFanSpawner(), new FanSpawner()};
        int i = stagesPlayed % STAGE_COUNT;
        int color = ColorPicker.randomColor();
        launch(0.2, 85 + i * 3, 85, color, 3, left[i], null);
        launch(0.8, 85 + i * 3, 95, color, 3, right[i], null);
        stagesPlayed++;
        if (stagesPlayed >= STAGE_COUNT) {
            MainActivity_Firework.stage = 7;
        }
    }

    /** The closing salvo of the heavy bursts. */
    public void playFinalStage() {
        launch(0.1, 73, 90, Color.GREEN, 3, new NestedChainSpawner(), null);
        launch(0.9, 73, 90, Color.GREEN, 3, new NestedChainSpawner(), null);
        launch(0.35, 90, 88, Color.YELLOW, 3, new MultiColorSpawner(), null);
        launch(0.65, 94, 92, Color.GREEN, 3, new ColorWaveSpawner(), null);
    }

    /** One rocket at a random place with a trail, bursting in a ring. */
    public void playLoopStep() {
        launch(0.1 + random.nextDouble() * 0.8, 80, 80 + random.nextInt(21), ColorPicker.randomColor(), 3,
                new RingSpawner(), new Trail(2d));
    }

    /**
     * Launches from the ground line at a fraction of the width. Before the view exists there is no
     * sky to launch into.
     */
    private void launch(double widthFraction, double speed, double theta, int color, double life,
                        ParticleSpawner spawner, Trail trail) {
        if (component == null) {
            return;
        }
        double x = widthFraction * component.getWidth();
        component.getWorld().addParticle(new Particle(x, 30, speed, theta, color, life, spawner, trail));
    }
}
