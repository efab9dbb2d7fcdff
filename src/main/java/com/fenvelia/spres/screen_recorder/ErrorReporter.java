package com.fenvelia.spres.screen_recorder;

/**
 * Reports errors to a listener.
 */
interface ErrorReporter {
    /**
     * origin is the reporter that failed, so one listener can serve several reporters.
     */
    interface ErrorListener {
        public void onError(ErrorReporter origin, Exception ex);
    }
}
