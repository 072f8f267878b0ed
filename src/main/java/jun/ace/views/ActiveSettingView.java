/*
 * Builds a settings panel with one activation toggle, a reset button and six seek bars that set
 * the position, width and height of a side area and a bottom area. Each constructor first derives
 * the bar ranges from the display size and dimension resources. It then inflates the layout and
 * loads the six values read through AppHelper.getInt under PREF_ACTIVE_AREA. Dragging a bar
 * converts its progress back to an area value and passes it to FeatureManager at once. Releasing
 * the bar writes that value through AppHelper.putInt. Position bars are shifted by half their
 * range so that negative positions fit, and size bars are shifted down by minWidth.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class ActiveSettingView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	
	Button activeButton;
	ImageButton defaultButton;
	LinearLayout seekContainer;
	private LinearLayout layout;
	
	/**
	 * Longer display side in pixels. It is the max of both position bars and of the bottom width
	 * bar.
	 */
	private int maxSize;
	private int widthMax;
	/**
	 * Half of maxSize. It is added to a stored position to get progress, so a position of 0 sits
	 * at the middle of its bar.
	 */
	private int centerOffset;
	/**
	 * Subtracted from each stored size to get progress and added back on a change, so progress 0
	 * means a size of minWidth.
	 */
	private int minWidth;
	
	/**
	 * Converted value from the latest user change. onProgressChanged sets it and
	 * onStopTrackingTouch writes it for whichever bar was released.
	 */
	private int lastProgress;
	 
	private SeekBar sidePositionBar, bottomPositionBar, sideWidthBar, sideHeightBar,
	 	bottomWidthBar, bottomHeightBar;
	/**
	 * Range of the side height bar: maxSize minus two widthMax.
	 */
	private int sideMax;
	
	Context context;
	
	public ActiveSettingView(Context context) {
		super(context);
		this.context = context;
		// computeSizes must run before initViews, because initSeekBars reads maxSize, widthMax,
		// sideMax, centerOffset and minWidth. In the other order those fields would still be 0 and
		// every bar would get a max of 0.
		computeSizes();
		initViews();
	}
	
	public ActiveSettingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		computeSizes();
		initViews();
	}
	
	public ActiveSettingView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		computeSizes();
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layout = (LinearLayout) inflate.inflate(R.layout.active_layout, null);
        layout.setLayoutParams(lp);
        
        seekContainer = (LinearLayout) layout.findViewById(R.id.seek_container);
        
        activeButton = (Button) layout.findViewById(R.id.bt_active);
        defaultButton = (ImageButton) layout.findViewById(R.id.bt_activeDefault);
        
        // Each click asks FeatureManager for its status and calls destroy or activate to match;
        // nothing is stored here.
        activeButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		boolean isActive = FeatureManager.getInstance(context).getStatus();
        		if (isActive) {
        			FeatureManager.getInstance(context).destroy();
        		} else {
        			FeatureManager.getInstance(context).activate();
        		}
        	}
        });
        
        defaultButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		FeatureManager.getInstance(context).setDefault();
        		// refreshProgress re-reads the six values and moves the bars. These programmatic
        		// setProgress calls arrive with fromUser false, so nothing is sent to
        		// FeatureManager or written back.
        		refreshProgress();
        		Toast.makeText(context, R.string.pref_active_default_toast, Toast.LENGTH_SHORT).show();
        	}
        });
        
        initSeekBars();
        
        // The layout was inflated without a parent, so it is not shown yet and is added here as
        // this view's child.
        if (!this.layout.isShown()) {
			addView(layout);
		}
	}
	
	private void initSeekBars() {
		int sidePositionValue = AppHelper.getInt(context, AppConstants.PREF_ACTIVE_AREA,
				AppConstants.KEY_SIDE_POSITION, 0);
		
		int bottomPositionValue = AppHelper.getInt(context, AppConstants.PREF_ACTIVE_AREA,
				AppConstants.KEY_BOTTOM_POSITION, 0);
		
		int sideWidthValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_SIDE_WIDTH,
				getResources().getDimensionPixelSize(R.dimen.pie_default_width));
		
		int sideHeightValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_SIDE_HEIGHT,
				context.getResources().getDimensionPixelSize(R.dimen.pie_default_height));
		
		int bottomWidthValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_BOTTOM_WIDTH,
				context.getResources().getDimensionPixelSize(R.dimen.pie_default_height));
		
		int bottomHeightValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_BOTTOM_HEIGHT,
				getResources().getDimensionPixelSize(R.dimen.pie_default_width));
		
		sidePositionBar = (SeekBar) layout.findViewById(R.id.seekbar_side_position);
		sidePositionBar.setOnSeekBarChangeListener(this);
		sidePositionBar.setMax(maxSize);
		// Example: on a 1080x1920 display maxSize is 1920 and centerOffset is 960, so a stored
		// position of -200 gives progress 760. SeekBar clamps any result outside 0..1920.
		sidePositionBar.setProgress(sidePositionValue + centerOffset);
		
		bottomPositionBar = (SeekBar) layout.findViewById(R.id.seekbar_bottom_position);
		bottomPositionBar.setOnSeekBarChangeListener(this);
		bottomPositionBar.setMax(maxSize);
		bottomPositionBar.setProgress(bottomPositionValue + centerOffset);
		
		sideWidthBar = (SeekBar) layout.findViewById(R.id.seekbar_sidewidth);
		sideWidthBar.setOnSeekBarChangeListener(this);
		sideWidthBar.setMax(widthMax);
		// Sizes are offset by minWidth. With a minWidth of 20, a stored width of 60 gives progress
		// 40, and any stored size below minWidth clamps to progress 0.
		sideWidthBar.setProgress(sideWidthValue - minWidth);
		
		sideHeightBar = (SeekBar) layout.findViewById(R.id.seekbar_sideheight);
		sideHeightBar.setOnSeekBarChangeListener(this);
		// Example: if widthMax is 100 px, the side height range is 1920 - 2*100 = 1720.
		sideHeightBar.setMax(sideMax);
		sideHeightBar.setProgress(sideHeightValue - minWidth);
		
		bottomWidthBar = (SeekBar) layout.findViewById(R.id.seekbar_bottomwidth);
		bottomWidthBar.setOnSeekBarChangeListener(this);
		bottomWidthBar.setMax(maxSize);
		bottomWidthBar.setProgress(bottomWidthValue - minWidth);
		
		bottomHeightBar = (SeekBar) layout.findViewById(R.id.seekbar_bottomheight);
		bottomHeightBar.setOnSeekBarChangeListener(this);
		bottomHeightBar.setMax(widthMax);
		bottomHeightBar.setProgress(bottomHeightValue - minWidth);
	}
	
	/**
	 * Repeats the reads of initSeekBars with the same defaults and conversions, but leaves the
	 * listeners and maxima alone. It needs initSeekBars to have assigned all six bar fields first.
	 */
	final void refreshProgress() {
		int sidePositionValue = AppHelper.getInt(context, AppConstants.PREF_ACTIVE_AREA,
				AppConstants.KEY_SIDE_POSITION, 0);
		
		int bottomPositionValue = AppHelper.getInt(context, AppConstants.PREF_ACTIVE_AREA,
				AppConstants.KEY_BOTTOM_POSITION, 0);
		
		int sideWidthValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_SIDE_WIDTH,
				getResources().getDimensionPixelSize(R.dimen.pie_default_width));
		
		int sideHeightValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_SIDE_HEIGHT,
				context.getResources().getDimensionPixelSize(R.dimen.pie_default_height));
		
		int bottomWidthValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_BOTTOM_WIDTH,
				context.getResources().getDimensionPixelSize(R.dimen.pie_default_height));
		
		int bottomHeightValue = AppHelper.getInt(context, 
				AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_BOTTOM_HEIGHT,
				getResources().getDimensionPixelSize(R.dimen.pie_default_width));
		
		sidePositionBar.setProgress(sidePositionValue + centerOffset);
		bottomPositionBar.setProgress(bottomPositionValue + centerOffset);
		
		sideWidthBar.setProgress(sideWidthValue - minWidth);
		sideHeightBar.setProgress(sideHeightValue - minWidth);
		
		bottomWidthBar.setProgress(bottomWidthValue - minWidth);
		bottomHeightBar.setProgress(bottomHeightValue - minWidth);
	}
	
	// seek ranges are based on the longer side of the screen
	private void computeSizes() {
		// Only the larger of the two values is kept below, so the current orientation does not
		// change the ranges.
		int xMaxApp = context.getResources().getDisplayMetrics().heightPixels;
		int yMaxApp = context.getResources().getDisplayMetrics().widthPixels;
		
		
		if (xMaxApp > yMaxApp) {
			maxSize = xMaxApp;
		} else {
			maxSize = yMaxApp;
		}
		// Integer division, so an odd maxSize such as 1921 gives 960.
		centerOffset = maxSize / 2;
		widthMax = context.getResources().getDimensionPixelSize(R.dimen.pie_width_max);
		minWidth = context.getResources().getDimensionPixelSize(R.dimen.pie_default_minwidth);
		sideMax = maxSize - widthMax * 2;
	}
	
	/**
	 * Each invalidate call on this view also re-reads the six values and resets the bars to them.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		refreshProgress();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user moves are handled. Bars are told apart by view id. Each branch undoes the
		// offset used when the bar was filled; for example, progress 760 on a position bar with
		// centerOffset 960 becomes -200.
		if (fromUser) {
			if (seekBar.getId() == sidePositionBar.getId()) {
				progress -= centerOffset;
				lastProgress = progress;
				FeatureManager.getInstance(context).setSidePosition(progress);
			} else if (seekBar.getId() == bottomPositionBar.getId()){
				progress -= centerOffset;
				lastProgress = progress;
				FeatureManager.getInstance(context).setBottomPosition(progress);
			} else if (seekBar.getId() == sideHeightBar.getId()) {
				progress += minWidth;
				lastProgress = progress;
				FeatureManager.getInstance(context).setSideHeight(progress);
			} else if (seekBar.getId() == sideWidthBar.getId()) {
				progress += minWidth;
				lastProgress = progress;
				FeatureManager.getInstance(context).setSideWidth(progress);
			} else if (seekBar.getId() == bottomHeightBar.getId()) {
				progress += minWidth;
				lastProgress = progress;
				FeatureManager.getInstance(context).setBottomHeight(progress);
			} else if (seekBar.getId() == bottomWidthBar.getId()) {
				progress += minWidth;
				lastProgress = progress;
				FeatureManager.getInstance(context).setBottomWidth(progress);
			}
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * This persists the value of this bar, also after a tap that never fired a user progress
	 * change.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		onProgressChanged(seekBar, seekBar.getProgress(), true);
		// lastProgress is already in area units, so the stored value is what initSeekBars converts
		// back to progress, e.g. -200 back to 760. A bar that matches no branch writes nothing.
		if (seekBar.getId() == sidePositionBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_SIDE_POSITION, lastProgress);
		} else if (seekBar.getId() == bottomPositionBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_BOTTOM_POSITION, lastProgress);
		} else if (seekBar.getId() == sideWidthBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_SIDE_WIDTH, lastProgress);
		} else if (seekBar.getId() == sideHeightBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_SIDE_HEIGHT, lastProgress);
		} else if (seekBar.getId() == bottomWidthBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_BOTTOM_WIDTH, lastProgress);
		} else if (seekBar.getId() == bottomHeightBar.getId()) {
			AppHelper.putInt(getContext(), AppConstants.PREF_ACTIVE_AREA,
					AppConstants.KEY_BOTTOM_HEIGHT, lastProgress);
		}
	}

}
