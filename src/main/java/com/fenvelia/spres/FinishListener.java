package com.fenvelia.spres;

/**
 * Lets another screen close the main menu: true closes it.
 */
public interface FinishListener {
    void onFinishRequested(boolean finish);
}
