package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for the Unicom SDK's application wrapper, a host wrapper that is not rebuilt: a plain
 * Application.
 */
public class UnicomApplicationWrapper extends Application {
}
