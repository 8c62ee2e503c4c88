/*
 * Lazily created singleton that hands one SurfaceView from the activity to other code;
 * getSurfaceView returns null until setSurfaceView is called.
 */
package com.lorreza.firecracker.fireworks;

import android.graphics.PixelFormat;
import android.view.SurfaceView;

public class HolderSurfaceView {
	
	private static HolderSurfaceView mHolderSurfaceView = null;
	private SurfaceView mSurfaceView;

	private HolderSurfaceView() {
	}

	public static HolderSurfaceView getInstance() {
		if (mHolderSurfaceView == null) {
			mHolderSurfaceView = new HolderSurfaceView();
		}
		return mHolderSurfaceView;
	}

	public void setSurfaceView(SurfaceView sv) {
		mSurfaceView = sv;
		// Z-order on top plus a translucent pixel format let the surface draw over the window with
		// see-through pixels.
		mSurfaceView.setZOrderOnTop(true);
		mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

}
