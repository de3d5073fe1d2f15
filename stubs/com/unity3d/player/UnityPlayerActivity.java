package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Unity's player activity: the engine is not here, so one plain view fills the place
 * where the game would draw.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Unity's forwards lifecycle events to a player; this doesn't.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.BLACK);
        setContentView(gameView);
    }
}
