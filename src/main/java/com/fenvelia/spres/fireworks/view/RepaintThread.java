package com.fenvelia.spres.fireworks.view;

/**
 * Asks for a redraw of the view about every 6 ms from a background thread, until interrupted.
 */
public class RepaintThread extends Thread {

        private FireworkComponent view;

        public RepaintThread(FireworkComponent view){
                this.view = view;
        }

        @Override
        public void run() {
                while(true){
                        try{
                                // postInvalidate is the invalidate variant that may be called off
                                // the UI thread.
                                view.postInvalidate();
                                Thread.sleep(6);

                        }catch (InterruptedException e) {
                                // Interrupting the thread is how its fragment stops it.
                                return;
                        }
                }
        }
}
