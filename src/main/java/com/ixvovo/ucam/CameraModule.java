/*
 * Sets the contract between CameraActivity and a camera mode. The activity calls init once, then
 * passes on its lifecycle, key and click events. When showing the arc settings it asks for
 * getToken and, if the token changed, initArcSettings. The module drives the screen back through
 * the activity's public methods.
 */
package com.ixvovo.ucam;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.ucam.ui.PhaseSeekBar;

/**
 * A camera mode hosted by CameraActivity. The activity hands its lifecycle, keys and top-bar clicks
 * to the module; "BeforeSuper" and "AfterSuper" say on which side of the activity's own
 * super.onPause/onResume call the module runs.
 */
public interface CameraModule {

    String getName();

    /** parent is the activity's view group that the module's layout goes into. */
    void init(CameraActivity activity, ViewGroup parent);

    /**
     * Called after the activity has registered its battery receiver and measured storage, and
     * before the idle timeout starts.
     */
    void onResumeAfterSuper();

    void onPauseBeforeSuper();

    void onPauseAfterSuper();

    /** True when the module used the key, so the activity does not finish. */
    boolean onBackPressed();

    /**
     * Returning true skips the activity's default key handling.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    /** A tap on the preview at (x, y); false when the module acted on it. */
    boolean onSingleTapUp(View view, int x, int y);

    /** A click on one of the activity's top-bar views. */
    void onViewClick(View view);

    void onVisible(int visibility);

    /** Changes whenever the module builds its preferences anew, so the arc settings are rebuilt. */
    long getToken();

    /** Fills the arc settings bar with the module's screen settings. */
    void initArcSettings(PhaseSeekBar bar);
}
