/*
 * Stand-in for the cocos2d-x engine's GL view (the engine is not rebuilt here): it draws nothing,
 * and runs queued events in order on its own render thread, as the engine runs them on its GL
 * thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance = null;
	private final ExecutorService mRenderThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "render");
		thread.setDaemon(true);
		return thread;
	});

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	/**
	 * Runs events with no renderer set; GLSurfaceView passes them to the GL thread that
	 * setRenderer starts.
	 */
	@Override
	public void queueEvent(Runnable event) {
		mRenderThread.execute(event);
	}
}
