/*
 * Shows a volume level in a toast built from the vv layout. The first call to showVolume inflates
 * the layout, keeps its VolumnView and the Toast, and sets the position and duration. Later calls
 * only update the progress and show that same toast again, so one view is reused for the lifetime
 * of the controller.
 */
package wk.video.player;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class VolumnController {

	private Context context;
	private Toast toast;
	private VolumnView volumnView;

	public VolumnController(Context context) {
		this.context = context;
	}
	
	public void showVolume(float progress){
		// Created lazily on the first call; toast and volumnView are assigned together, so
		// volumnView is non-null whenever toast is.
		if (toast == null){
			toast = new Toast(context);
			View view = LayoutInflater.from(context).inflate(R2.Layout.vv, null);
			volumnView = (VolumnView) view.findViewById(R2.Id2.volumnView);
			toast.setView(view);
			// Anchored to the bottom of the screen and raised 100 pixels, with no horizontal
			// offset.
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// The progress value goes straight to the view, with no clamping in this class.
		volumnView.setProgress(progress);
		toast.show();
	}

}
