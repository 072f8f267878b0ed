/*
 * Groups one pie menu configuration with the list of its menu items.
 */
package jun.ace.serviceitem;

import java.util.ArrayList;

import jun.ace.piecontrol.PieMenuConfig;
import jun.ace.piecontrol.PieMenuItem;

public class ServiceItem {
	public PieMenuConfig pieConfig;
	public ArrayList<PieMenuItem> items;
}
