/*
 * Wraps one stored shortcut slot as a tap target and an optional long-press target. load copies
 * the ShortcutData fields and builds an ImageView for each action. For type 1 it resolves the app
 * icon by theme and writes the drawable back into the shared config. Callers then position the
 * views with setLayout and run actions through ServiceRunner. The refresh methods pick up apps
 * installed later, and the update methods swap on/off icons for type 2 toggles.
 */
package jun.ace.shortcut;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import jun.ace.piecontrol.ShortcutData;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.serviceitem.ServiceRunner;
import jun.ace.tool.AppLog;
import jun.ace.tool.DisplayUtil;

/*图标按主题读取，判断app是否被安装，没安装再重新读取*/
public class ShortcutItem{

	/*与设置布局有关的值,在setLayout中真正设置*/
	private Context context;
	/**
	 * Shared with the caller: load overwrites its icon and longIcon for app shortcuts, so other
	 * holders of the same object see the themed icons.
	 */
	private ShortcutData config;
	private ImageView icon;
	/**
	 * Stays null when the long action is "none", so check hasLongIcon before using getLongIcon.
	 */
	private ImageView longIcon;
	private float width;
	/**
	 * Zero until setLayout runs, so a freshly built item has no position.
	 */
	private float x, y;
	private int column, row, group, side, id;
	private String runKey, runParam, theme;
	private int type, longType;
	private String longRunKey, longRunParam;
	/**
	 * installed and longInstalled cache the install check, so the refresh methods stop polling
	 * once the app is found.
	 */
	private boolean selected, hasLongIcon, installed, longInstalled;

	/**
	 * 创建快捷方式组件，读取基本数据，生成图标
	 * 
	 * @param config
	 *            来自数据库的数据
	 * */
	public ShortcutItem(Context context, ShortcutData config) {
		this.context = context;
		this.config = config;
		load();
		setWidth(getWidth());

	}

	public void load() {

		id = config.id;
		side = config.side;
		group = config.group;
		theme = config.theme;

		runKey = config.runKey;
		runParam = config.runParam;
		type = config.type;

		longRunKey = config.longRunKey;
		longRunParam = config.longRunParam;
		longType = config.longType;

		// 直接在此判断type,读取
		if (type == 1) {
			// 获取app是否被安装
			if (DisplayUtil.isAppInstalled(context, runKey)) installed = true;
			else installed = false;

			config.icon = ServiceHub.loadIcon(runKey, theme);
		}

		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setImageDrawable(config.icon);

		if (config.longAction.equals("none")) {
			hasLongIcon = false;
			return;
		}

		hasLongIcon = true;

		if (longType == 1) {
			if (DisplayUtil.isAppInstalled(context, longRunKey)) longInstalled = true;
			else longInstalled = false;
			config.longIcon = ServiceHub.loadIcon(longRunKey, theme);
		}

		longIcon = new ImageView(context);
		longIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		longIcon.setImageDrawable(config.longIcon);
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * x and y are kept only for position and edge queries, while the views are placed by the given
	 * params; longParam is ignored when there is no long icon.
	 */
	public void setLayout(float x, float y, int column, int row,ViewGroup.LayoutParams param,ViewGroup.LayoutParams longParam) {



		this.x = x;
		this.y = y;
		this.column = column;
		this.row = row;

		icon.setLayoutParams(param);

		// 图标设置布局
		if (hasLongIcon) longIcon.setLayoutParams(longParam);

	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// Selection also enables long-click, so the long-press action is only reachable on a
		// selected item.
		if (icon != null) {
			icon.setSelected(selected);
			icon.setLongClickable(selected);
		}
	}

	public boolean hasLongIcon() {
		return hasLongIcon;
	}

	public float getWidth() {
		return width;
	}

	/*获取属性值*/

	public boolean isSelected() {
		return selected;
	}

	public int getType() {
		return type;
	}

	public int getLongType() {
		return longType;
	}

	public String getRunParam() {
		return runParam;
	}

	public String getLongRunParam() {
		return longRunParam;
	}

	public int getId() {
		return id;
	}

	public int getSide() {
		return side;
	}

	public float getX() {
		return x;
	}

	/**
	 * For example, x 40 with width 64 gives a right edge of 104.
	 */
	public float getRightEdge() {
		return x + width;
	}

	public float getY() {
		return y;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public ImageView getIcon() {
		return icon;
	}

	public ImageView getLongIcon() {
		return longIcon;
	}

	public String getRunKey() {
		return runKey;
	}

	public ShortcutData getConfig() {
		return config;
	}

	public String getLongRunKey() {
		return longRunKey;
	}

	/*运行*/

	public void run() {

		AppLog.debug("type", type + "");
		AppLog.debug("runKey", runKey);
		ServiceRunner.run(context, type, runKey,runParam);
	}

	public void runLong() {

		AppLog.debug("typeLong", longType + "");
		AppLog.debug("longRunkey", longRunKey);
		ServiceRunner.run(context, longType, longRunKey,longRunParam);
	}

	/*设置更新*/

	public void refreshIcon() {

		// Only app shortcuts missing at load time are rechecked; once the app is found, its themed
		// icon goes into the view and later calls return at once.
		if (type != 1 || installed) return;

		if (DisplayUtil.isAppInstalled(context, runKey)) {

			installed = true;
			icon.setImageDrawable(ServiceHub.loadIcon(runKey, theme));
		}

	}

	public void refreshLongIcon() {

		if (longType != 1 || longInstalled) return;

		if (DisplayUtil.isAppInstalled(context, longRunKey)) {
			longInstalled = true;
			longIcon.setImageDrawable(ServiceHub.loadIcon(longRunKey, theme));

		}
	}

	public void updateToggleIcon() {

		// For type 2 toggles, config.icon is the on state and config.offIcon the off state, chosen
		// by the live Wi-Fi or Bluetooth state; any other runKey leaves the icon unchanged.
		if (type != 2) return;

		// 图标的切换
		String serviceName = runKey;
		ImageView imageView = icon;
		switch (serviceName) {
			case "wifi":
				if (ServiceRunner.isWifiEnabled(context)) {
					AppLog.info(serviceName, "on");
					imageView.setImageDrawable(config.icon);
				} else {
					AppLog.info(serviceName, "off");
					imageView.setImageDrawable(config.offIcon);
				}
				break;
			case "bluetooth":
				if (ServiceRunner.isBluetoothEnabled(context)) {
					AppLog.info(serviceName, "on");
					imageView.setImageDrawable(config.icon);
				} else {
					AppLog.info(serviceName, "off");
					imageView.setImageDrawable(config.offIcon);
				}
			default:
		}
	}

	public void updateLongToggleIcon() {

		// Same on/off choice as updateToggleIcon, applied to the long-press view with longIcon and
		// longOffIcon.
		if (longType != 2) return;

		// 图标的切换
		String serviceName = longRunKey;
		ImageView imageView = longIcon;
		switch (serviceName) {
			case "wifi":
				if (ServiceRunner.isWifiEnabled(context)) {
					AppLog.info(serviceName, "on");
					imageView.setImageDrawable(config.longIcon);
				} else {
					AppLog.info(serviceName, "off");
					imageView.setImageDrawable(config.longOffIcon);
				}
				break;
			case "bluetooth":
				if (ServiceRunner.isBluetoothEnabled(context)) {
					AppLog.info(serviceName, "on");
					imageView.setImageDrawable(config.longIcon);
				} else {
					AppLog.info(serviceName, "off");
					imageView.setImageDrawable(config.longOffIcon);
				}
			default:
		}

	}

}
