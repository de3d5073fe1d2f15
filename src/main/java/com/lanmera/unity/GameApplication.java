/*
 * Application subclass that adds nothing of its own; onCreate only runs the base class's setup.
 */
package com.lanmera.unity;

public class GameApplication extends com.pgamexiaomi.GameApplication {
    @Override
    public void onCreate(){
        super.onCreate();
    }
}
