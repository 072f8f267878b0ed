package jun.ace.shortcut;

import java.util.ArrayList;

/*存放一个样式一组快捷方式集合
 * */
public class ShortcutGroup{
	
	//存储各方向的数量，初始创建,和增删item才改变
	public int[] sideCounts;
	
	//最多几层根据几个方向有快捷方式判断
	public int maxSide;//0,1,2.3
		
	//存放快捷方式
	public ArrayList<ShortcutItem> items;
	
}
