/*
 * Builds an expandable options panel with checkboxes for the accessibility service, notification
 * removal through it, animation and long icons, plus a long-press delay field with a save button.
 * Each checkbox and its surrounding container write the same AppHelper flag; the container does so
 * by flipping the box itself with toggleCheck. Notification removal depends on accessibility:
 * while AppHelper.isAccessibilityEnabled is false, that option is disabled, unchecked and stored
 * as false. refreshState re-reads everything from the system and from storage. It runs at setup,
 * after either accessibility dialog's positive button, and whenever the window gains or loses
 * focus.
 */
package jun.ace.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;
import jun.ace.util.AppLocator;

public class OptionView extends LinearLayout {

	Context context;

	LinearLayout optionContainer;
	private LinearLayout accessibilityContainer;
	private LinearLayout notiRemoveRow;
	private LinearLayout notiRemoveAccContainer;
	private LinearLayout animContainer;
	private LinearLayout longIconContainer;
	Button optionButton;
	CheckBox accessibilityCheck;
	CheckBox notiRemoveAccCheck;
	CheckBox animCheck;
	CheckBox longIconCheck;
	EditText longDelayEdit;
	private ImageButton delaySaveButton;
	private TextView notiRemoveAccTitle;
	private TextView notiRemoveAccSummary;

	private LinearLayout layout;

	/**
	 * Holds the most recently shown dialog; each show method replaces it.
	 */
	AlertDialog dialog;

	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public OptionView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates option_layout without a parent, wires the expand button, binds the rows and loads
	 * their state, then adds the layout as this view's only child.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout = (LinearLayout) inflater.inflate(R.layout.option_layout, null);
		layout.setLayoutParams(matchParams);

		optionContainer = (LinearLayout) layout
				.findViewById(R.id.option_container);
		optionButton = (Button) layout.findViewById(R.id.bt_option);

		optionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown needs every ancestor visible and attached, so a click made while an
				// ancestor is hidden always expands.
				if (optionContainer.isShown()) {
					optionContainer.setVisibility(LinearLayout.GONE);
				} else {
					optionContainer.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});

		bindCheckBoxes();

		// optionContainer sits inside the still unattached layout, so isShown is false and the
		// layout is always added.
		if (!optionContainer.isShown()) {
			addView(layout);
		}
	}

	/**
	 * Looks up the checkboxes, texts and delay widgets, binds the row containers, and syncs
	 * everything through refreshState before any click handler is attached.
	 */
	private void bindCheckBoxes() {
		accessibilityCheck = (CheckBox) layout.findViewById(R.id.accessibility);
		notiRemoveAccCheck = (CheckBox) layout
				.findViewById(R.id.noti_remove_acc);
		notiRemoveRow = (LinearLayout) layout.findViewById(R.id.noti_remove);
		animCheck = (CheckBox) layout.findViewById(R.id.anim);
		longIconCheck = (CheckBox) layout.findViewById(R.id.long_icon);
		notiRemoveAccTitle = (TextView) layout
				.findViewById(R.id.noti_remove_acc_title);
		notiRemoveAccSummary = (TextView) layout
				.findViewById(R.id.noti_remove_acc_summary);

		longDelayEdit = (EditText) layout.findViewById(R.id.ed_longdelay);
		delaySaveButton = (ImageButton) layout.findViewById(R.id.delay_save);

		// Must precede refreshState, which enables or disables notiRemoveAccContainer.
		bindContainers();

		refreshState();

		// CheckBox toggles itself before this listener runs, so isChecked is already the new
		// state. Checking cannot switch the service on here. If the service is off, the box is
		// reverted, the sub-option locked and the enable dialog shown. If it is on, the sub-option
		// is unlocked and its box loaded from storage.
		accessibilityCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accessibilityCheck.isChecked()) {
					if (!AppHelper.isAccessibilityEnabled(context)) {
						accessibilityCheck.setChecked(false);
						notiRemoveAccCheck.setEnabled(false);
						notiRemoveAccCheck.setChecked(false);
						notiRemoveAccContainer.setEnabled(false);
						showAccessibilityDialog();
						// refreshState re-reads the real service state, so the box stays unchecked
						// until the dialog's positive button enables the service.
						refreshState();
					} else {
						notiRemoveAccCheck.setEnabled(true);

						if (AppHelper.getBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC)) {
							notiRemoveAccCheck.setChecked(true);
						} else {
							notiRemoveAccCheck.setChecked(false);
						}
						notiRemoveAccContainer.setEnabled(true);
						// Above API 10 the DeviceDefault text styles are used; older releases get
						// the plain Medium and Small styles.
						if (Build.VERSION.SDK_INT > 10) {
							notiRemoveAccTitle
									.setTextAppearance(
											context,
											android.R.style.TextAppearance_DeviceDefault_Medium);
							notiRemoveAccSummary
									.setTextAppearance(
											context,
											android.R.style.TextAppearance_DeviceDefault_Small);
						} else {
							notiRemoveAccTitle.setTextAppearance(context,
									android.R.style.TextAppearance_Medium);
							notiRemoveAccSummary.setTextAppearance(context,
									android.R.style.TextAppearance_Small);
						}

					}
				} else {
					// Unchecking shows the disable dialog and at once clears the stored
					// notification-removal flag and greys its title and summary with
					// default_pressed. The accessibility box itself is later set from the real
					// service state by refreshState.
					showAccessibilityOffDialog();
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, false);
					notiRemoveAccContainer.setEnabled(false);
					notiRemoveAccCheck.setEnabled(false);
					notiRemoveAccCheck.setChecked(false);
					// From API 23 the theme-aware getColor overload is used; below that, both
					// branches make the same call.
					if (Build.VERSION.SDK_INT > 22) {
						notiRemoveAccTitle.setTextColor(context.getResources()
								.getColor(R.color.default_pressed, null));
						notiRemoveAccSummary.setTextColor(context
								.getResources().getColor(
										R.color.default_pressed, null));
					} else {
						if (Build.VERSION.SDK_INT > 8) {
							notiRemoveAccTitle.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
							notiRemoveAccSummary.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
						} else {
							notiRemoveAccTitle.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
							notiRemoveAccSummary.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
						}
					}
				}
			}

		});

		// Stores the box's new state directly. A disabled view performs no click, so this runs
		// only while refreshState or the accessibility handlers have enabled the box, which they
		// do only while the service is on.
		notiRemoveAccCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notiRemoveAccCheck.isChecked()) {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, true);
				} else {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, false);
				}
			}
		});

		// The row toggles the checkbox by hand with toggleCheck and then stores the new state, so a
		// click anywhere on the row behaves like a click on the box.
		notiRemoveRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row stays clickable while the box is disabled, so it leaves a disabled box.
				if (!notiRemoveAccCheck.isEnabled()) {
					return;
				}
				toggleCheck(notiRemoveAccCheck);
				if (notiRemoveAccCheck.isChecked()) {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, true);
				} else {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, false);
				}

			}
		});

		// Both API branches make the same call, so KEY_ANIM simply follows the box.
		animCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animCheck.isChecked()) {
					if (Build.VERSION.SDK_INT > 15) {
						AppHelper.putBoolean(
								context, AppConstants.KEY_ANIM, true);
					} else {
						AppHelper.putBoolean(context, AppConstants.KEY_ANIM, true);
					}
				} else {
					if (Build.VERSION.SDK_INT > 15) {
						AppHelper.putBoolean(
								context, AppConstants.KEY_ANIM, false);
					} else {
						AppHelper.putBoolean(context, AppConstants.KEY_ANIM, false);
					}
				}
			}
		});

		longIconCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (longIconCheck.isChecked()) {
					AppHelper.putBoolean(context, AppConstants.KEY_LONG_ICON,
							true);
				} else {
					AppHelper.putBoolean(context, AppConstants.KEY_LONG_ICON,
							false);
				}
			}
		});

		delaySaveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text is not saved; no range is enforced on the stored delay.
				if (!longDelayEdit.getText().toString().matches("[0-9]{1,9}")) {
					return;
				}
				// The regex caps the input at nine digits, so parseInt cannot overflow: 999999999
				// is below Integer.MAX_VALUE (2147483647).
				int delay = Integer.parseInt(longDelayEdit.getText().toString());
				// The prefs name and key are passed in the same order as refreshState's read.
				AppHelper.putInt(context, AppConstants.LONG_DELAY_PREFS,
						AppConstants.KEY_LONG_DELAY, delay);
			}
		});
	}

	/**
	 * Makes each whole row clickable. Each handler flips its checkbox with toggleCheck and then
	 * repeats the logic of that checkbox's own listener, so the two paths must be changed
	 * together.
	 */
	private void bindContainers() {
		accessibilityContainer = (LinearLayout) layout
				.findViewById(R.id.accessibility_container);
		notiRemoveAccContainer = (LinearLayout) layout
				.findViewById(R.id.noti_remove_acc_container);
		animContainer = (LinearLayout) layout.findViewById(R.id.anim_container);
		longIconContainer = (LinearLayout) layout
				.findViewById(R.id.long_icon_container);

		accessibilityContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling first makes isChecked below the new state, matching the checkbox
				// listener, where the widget has already toggled itself.
				toggleCheck(accessibilityCheck);
				if (accessibilityCheck.isChecked()) {
					if (!AppHelper.isAccessibilityEnabled(context)) {
						accessibilityCheck.setChecked(false);
						notiRemoveAccCheck.setEnabled(false);
						notiRemoveAccCheck.setChecked(false);
						notiRemoveAccContainer.setEnabled(false);
						showAccessibilityDialog();
						refreshState();
					} else {
						notiRemoveAccCheck.setEnabled(true);
						if (AppHelper.getBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC)) {
							notiRemoveAccCheck.setChecked(true);
						} else {
							notiRemoveAccCheck.setChecked(false);
						}
						notiRemoveAccContainer.setEnabled(true);
						if (Build.VERSION.SDK_INT > 10) {
							notiRemoveAccTitle
									.setTextAppearance(
											context,
											android.R.style.TextAppearance_DeviceDefault_Medium);
							notiRemoveAccSummary
									.setTextAppearance(
											context,
											android.R.style.TextAppearance_DeviceDefault_Small);
						} else {
							notiRemoveAccTitle.setTextAppearance(context,
									android.R.style.TextAppearance_Medium);
							notiRemoveAccSummary.setTextAppearance(context,
									android.R.style.TextAppearance_Small);
						}
					}
				} else {
					showAccessibilityOffDialog();
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, false);
					notiRemoveAccContainer.setEnabled(false);
					notiRemoveAccCheck.setEnabled(false);
					notiRemoveAccCheck.setChecked(false);
					if (Build.VERSION.SDK_INT > 22) {
						notiRemoveAccTitle.setTextColor(context.getResources()
								.getColor(R.color.default_pressed, null));
						notiRemoveAccSummary.setTextColor(context
								.getResources().getColor(
										R.color.default_pressed, null));
					} else {
						if (Build.VERSION.SDK_INT > 8) {
							notiRemoveAccTitle.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
							notiRemoveAccSummary.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
						} else {
							notiRemoveAccTitle.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
							notiRemoveAccSummary.setTextColor(context
									.getResources().getColor(
											R.color.default_pressed));
						}
					}
				}
			}
		});

		// A disabled view consumes touches without performing a click, so this runs only while the
		// container is enabled, which happens only while the service is on.
		notiRemoveAccContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(notiRemoveAccCheck);
				if (notiRemoveAccCheck.isChecked()) {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, true);
				} else {
					AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC, false);
				}
			}
		});

		animContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(animCheck);
				if (animCheck.isChecked()) {
					if (Build.VERSION.SDK_INT > 15) {
						AppHelper.putBoolean(
								context, AppConstants.KEY_ANIM, true);
					} else {
						AppHelper.putBoolean(context, AppConstants.KEY_ANIM, true);
					}
				} else {
					if (Build.VERSION.SDK_INT > 15) {
						AppHelper.putBoolean(
								context, AppConstants.KEY_ANIM, false);
					} else {
						AppHelper.putBoolean(context, AppConstants.KEY_ANIM, false);
					}
				}
			}
		});

		longIconContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(longIconCheck);
				if (longIconCheck.isChecked()) {
					AppHelper.putBoolean(context, AppConstants.KEY_LONG_ICON,
							true);
				} else {
					AppHelper.putBoolean(context, AppConstants.KEY_LONG_ICON,
							false);
				}
			}
		});

		// Below API 16 the accessibility and notification-removal rows are hidden, leaving the
		// animation, long icon and delay settings.
		if (Build.VERSION.SDK_INT < 16) {
			accessibilityContainer.setVisibility(View.GONE);
			notiRemoveAccContainer.setVisibility(View.GONE);
			notiRemoveRow.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the accessibility box from AppHelper.isAccessibilityEnabled, then derives the
	 * notification-removal row from it. When the service is on, the row is enabled and its box
	 * loaded from storage; when off, the row is disabled, unchecked and greyed, and the flag is
	 * stored as false. Animation, long icon and the delay, default 1000 from LONG_DELAY_PREFS,
	 * come from storage. setChecked fires no OnClickListener, so none of the click handlers run
	 * again from here.
	 */
	private void refreshState() {
		boolean isEnabled = AppHelper.isAccessibilityEnabled(context);

		accessibilityCheck.setChecked(isEnabled);

		if (accessibilityCheck.isChecked()) {
			notiRemoveAccCheck.setEnabled(true);
			if (AppHelper.getBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC)) {
				notiRemoveAccCheck.setChecked(true);
			} else {
				notiRemoveAccCheck.setChecked(false);
			}

			notiRemoveAccContainer.setEnabled(true);
			notiRemoveAccTitle
					.setTextAppearance(context,
							android.R.style.TextAppearance_DeviceDefault_Medium);
			notiRemoveAccSummary
					.setTextAppearance(context,
							android.R.style.TextAppearance_DeviceDefault_Small);
		} else {
			AppHelper.putBoolean(context, AppConstants.KEY_NOTI_REMOVE_ACC,
					false);
			notiRemoveAccContainer.setEnabled(false);
			notiRemoveAccCheck.setEnabled(false);
			notiRemoveAccCheck.setChecked(false);
			notiRemoveAccTitle.setTextColor(context.getResources()
					.getColor(R.color.default_pressed));
			notiRemoveAccSummary.setTextColor(context.getResources()
					.getColor(R.color.default_pressed));
		}

		animCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_ANIM));

		longIconCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_LONG_ICON));

		longDelayEdit.setText(AppHelper.getInt(
				context, AppConstants.LONG_DELAY_PREFS, AppConstants.KEY_LONG_DELAY, 1000) + "");
	}

	/**
	 * Runs on both focus gain and loss, so returning from system settings or closing a dialog
	 * re-syncs the boxes with the real service state.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		refreshState();
	}

	/**
	 * Explains enabling the service. The positive button calls
	 * AppHelper.setAccessibilityEnabled(context, true) and then refreshState; Cancel only closes
	 * the dialog.
	 */
	final void showAccessibilityDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View accessibilityView = inflater.inflate(R.layout.dialog_acc,
				(ViewGroup) findViewById(R.id.layout_root));

		dialog = new AlertDialog.Builder(AppLocator.getInstance(context).getContext())
				.setTitle(R.string.app_name)
				.setView(accessibilityView)
				.setPositiveButton(
						getResources().getString(R.string.pie_acc_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								AppHelper
										.setAccessibilityEnabled(context, true);
								refreshState();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Same flow with dialog_acc_off, and the positive button passes false to
	 * setAccessibilityEnabled.
	 */
	final void showAccessibilityOffDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View accessibilityOffView = inflater.inflate(R.layout.dialog_acc_off,
				(ViewGroup) findViewById(R.id.layout_root));

		dialog = new AlertDialog.Builder(AppLocator.getInstance(context).getContext())
				.setTitle(R.string.app_name)
				.setView(accessibilityOffView)
				.setPositiveButton(
						getResources().getString(R.string.pie_acc_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								AppHelper
										.setAccessibilityEnabled(context, false);
								refreshState();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * The positive button launches the app named by AppConstants.CUSTOM_PACKAGE_NAME through its
	 * launch intent, with request code 2 for the hosting Activity's result handling. The cast
	 * requires this view's context to be an Activity.
	 */
	final void showCustomOffDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customOffView = inflater.inflate(R.layout.dialog_custom_off,
				(ViewGroup) findViewById(R.id.layout_root));

		dialog = new AlertDialog.Builder(AppLocator.getInstance(context).getContext())
				.setTitle(R.string.app_name)
				.setView(customOffView)
				.setPositiveButton(
						getResources().getString(R.string.pie_acc_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent launchIntent = context
										.getPackageManager()
										.getLaunchIntentForPackage(
												AppConstants.CUSTOM_PACKAGE_NAME);
								((Activity) context).startActivityForResult(
										launchIntent, 2);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * setChecked updates the box without firing its OnClickListener, so callers store the new
	 * state themselves.
	 */
	final void toggleCheck(CheckBox check) {
		if (check.isChecked()) {
			check.setChecked(false);
		} else {
			check.setChecked(true);
		}
	}

}
