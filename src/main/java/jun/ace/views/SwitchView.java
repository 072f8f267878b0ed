/*
 * Shows three image buttons that switch the left, right and bottom features on or off. Each click
 * flips that side's AppHelper flag and calls FeatureManager's start or stop method for that side.
 * refreshButtons then redraws all three icons from the stored flags and calls start or stop for
 * every side again, so all three match storage. refreshButtons runs after each click and on
 * invalidate, not in the constructor, so until then the icons are those set by switch_layout.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class SwitchView extends LinearLayout {

	private final String TAG = "SwitchView";
	Context context;

	ImageButton leftButton;
	ImageButton rightButton;
	ImageButton bottomButton;

	private LinearLayout layout;

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SwitchView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates switch_layout without a parent, binds the three buttons and adds the layout as the
	 * only child; its isShown is false while unattached.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout = (LinearLayout) inflater.inflate(R.layout.switch_layout, null);
		layout.setLayoutParams(matchParams);

		leftButton = (ImageButton) layout.findViewById(R.id.left);
		rightButton = (ImageButton) layout.findViewById(R.id.right);
		bottomButton = (ImageButton) layout.findViewById(R.id.bottom);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored flag, not the icon, decides the direction: if the flag is on, the
				// click turns it off and stops that side.
				if (AppHelper.getBoolean(context, AppConstants.KEY_LEFT)) {
					AppHelper.putBoolean(context,
							AppConstants.KEY_LEFT, false);
					FeatureManager.getInstance(context).stopLeft();
				} else {
					AppHelper.putBoolean(context,
							AppConstants.KEY_LEFT, true);
					FeatureManager.getInstance(context).startLeft();
				}
				refreshButtons();
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppHelper.getBoolean(context, AppConstants.KEY_RIGHT)) {
					AppHelper.putBoolean(context,
							AppConstants.KEY_RIGHT, false);
					FeatureManager.getInstance(context).stopRight();
				} else {
					AppHelper.putBoolean(context,
							AppConstants.KEY_RIGHT, true);
					FeatureManager.getInstance(context).startRight();
				}
				refreshButtons();
			}

		});

		bottomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppHelper.getBoolean(context, AppConstants.KEY_BOTTOM)) {
					AppHelper.putBoolean(context,
							AppConstants.KEY_BOTTOM, false);
					FeatureManager.getInstance(context).stopBottom();
				} else {
					AppHelper.putBoolean(context,
							AppConstants.KEY_BOTTOM, true);
					FeatureManager.getInstance(context).startBottom();
				}
				refreshButtons();
			}
		});

		if (!layout.isShown()) {
			addView(layout);
		}

	}

	private void refreshButtons() {
		if (AppHelper.getBoolean(
				context, AppConstants.KEY_LEFT)) {
			leftButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_left_on));
			FeatureManager.getInstance(context).startLeft();
		} else {
			leftButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_left_off));
			FeatureManager.getInstance(context).stopLeft();
		}
		if (AppHelper.getBoolean(
				context, AppConstants.KEY_RIGHT)) {
			rightButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_right_on));
			FeatureManager.getInstance(context).startRight();
		} else {
			rightButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_right_off));
			FeatureManager.getInstance(context).stopRight();
		}
		if (AppHelper.getBoolean(
				context, AppConstants.KEY_BOTTOM)) {
			bottomButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_bottom_on));
			FeatureManager.getInstance(context).startBottom();
		} else {
			bottomButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_bottom_off));
			FeatureManager.getInstance(context).stopBottom();
		}
	}

	/**
	 * Invalidation is therefore not only a redraw: it reapplies start or stop to all three
	 * features.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		refreshButtons();
	}

}
