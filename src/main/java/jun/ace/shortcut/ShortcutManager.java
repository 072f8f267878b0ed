/*
 * Keeps two shortcut groups, side and corner, each backed by its own ShortcutDatabase table. Each
 * group counts used slots per ring and records the deepest ring in use. The expected order is
 * init, then load to read every row, then the add methods to wrap and count each row. updateSide
 * and updateCorner later replace one item by id and keep ServiceHub.runningItems in step, and the
 * rebuild methods recreate items from the database. The clear methods null the group and the list,
 * so init and load must run again before further use.
 */
package jun.ace.shortcut;

import android.content.Context;

import java.util.ArrayList;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.ShortcutData;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.tool.AppLog;

//管理侧边与角落两组快捷方式
public class ShortcutManager{

	private Context context;
	private final String tag=getClass().getName();
	
	//创建两组快捷方式
	private ShortcutGroup sideGroup;
	private ShortcutGroup cornerGroup;
	/**
	 * The ring values match the side stored on each item; ALL_RINGS only selects the full rebuild.
	 */
	private final int RING_1=1,RING_2=2,RING_3=3,ALL_RINGS=4;

	//数据,中间数据存储
	private ShortcutDatabase sideDb,cornerDb;
	private ArrayList<ShortcutData> sideList,cornerList;
	
	public ShortcutManager(Context context){	
		this.context=context;
	}
	
	//1,2,3单独某方向重建，4全部重建
	private void rebuildAllSide(ShortcutDatabase db,ShortcutGroup group){
		
		int i=0;
		for(i=0;i<group.items.size();i++){
			group.items.set(i, new ShortcutItem(context, db.get(group.items.get(i).getId())));	
			AppLog.info(tag, group.items.get(i).getRunKey());
			
		}
		
	}
	//kind代表方向
	private void rebuildSideOfSlot(ShortcutDatabase db,ShortcutGroup group,int kind){
		
		int i = 0;		
		for(i=0;i<group.items.size();i++){
			
			if(group.items.get(i).getSide()==kind){
				group.items.set(i, new ShortcutItem(context, db.get(group.items.get(i).getId())));	
				AppLog.info(tag, group.items.get(i).getRunKey());
			}	
		}
	}
	
	//初始化使用
	public void initSide(){
		
		sideGroup=new ShortcutGroup();
		sideGroup.items=new ArrayList<ShortcutItem>();
		sideGroup.maxSide=0;
		sideGroup.sideCounts=new int[4];
		
		sideDb=new ShortcutDatabase(context, "SIDESC");

	}
	/*更新工作*/
	public synchronized void updateSide(int id){
		
		ShortcutData config=sideDb.get(id);
		
		AppLog.info(tag, config.id+"");
		AppLog.info(tag,config.runKey);
		AppLog.info(tag, config.runParam);
		AppLog.info(tag, config.longRunKey);
		AppLog.info(tag, config.longRunParam);

		int i;
		
		for(i=0;i<sideGroup.items.size();i++){
					
			ShortcutItem item=sideGroup.items.get(i);
			if(item.getId()==config.id){
						
				// A used slot swaps its old config for the new one in runningItems, and a slot
				// turning used from type 0 raises its side's count; an emptied slot only removes
				// the old config.
				if(config.type>0){
					
					ServiceHub.runningItems.remove(item.getConfig());
					ServiceHub.runningItems.add(config);
					
					if(item.getType()==0){
						sideGroup.sideCounts[config.side]++;
					}
				}else{
					
					ServiceHub.runningItems.remove(item.getConfig());

					
					// Only a slot that was used lowers its ring's count, clamped at zero.
					if(item.getType()>0&&sideGroup.sideCounts[item.getSide()]>0)
						sideGroup.sideCounts[item.getSide()]--;
						
				}	
				
				//用更新后的数据替换原item
				sideGroup.items.set(i, new ShortcutItem(context, config));
				recountSide();//更新所有计数		
				return;//只需要执行一次即可					
			}					
		}
	}
	//将item加入组,同时计数
	public void addItem(ShortcutGroup group,ShortcutItem item){
		
		int side=item.getSide();
		group.items.add(item);
		// maxSide follows the highest side even for unused slots, while counts grow only for type
		// above 0; the add methods then overwrite maxSide through recount.
		group.maxSide = Math.max(group.maxSide, side);
		
		if(item.getType()>0){
			group.sideCounts[side]++;
		}
	}
	/*角落*/
	
	public void initCorner(){
		
		cornerGroup=new ShortcutGroup();
		cornerGroup.items=new ArrayList<ShortcutItem>();
		cornerGroup.maxSide=0;
		cornerGroup.sideCounts=new int[4];
		
		cornerDb=new ShortcutDatabase(context, "CORNERSC");
					
	}
	/*更新工作*/
	public synchronized void updateCorner(int id){
		
		ShortcutData config=cornerDb.get(id);
		
		AppLog.info(tag, config.id+"");
		AppLog.info(tag,config.runKey);
		AppLog.info(tag, config.runParam);
		AppLog.info(tag, config.longRunKey);
		AppLog.info(tag, config.longRunParam);
		

		
		int i;
		
		for(i=0;i<cornerGroup.items.size();i++){
					
			ShortcutItem item=cornerGroup.items.get(i);
			if(item.getId()==config.id){
						
				if(config.type>0){
					
					ServiceHub.runningItems.remove(item.getConfig());
					ServiceHub.runningItems.add(config);
					
					if(item.getType()==0){
						cornerGroup.sideCounts[config.side]++;
					}
				}else{
					
					ServiceHub.runningItems.remove(item.getConfig());
					
					if(item.getType()>0&&cornerGroup.sideCounts[item.getSide()]>0)
						cornerGroup.sideCounts[item.getSide()]--;
				}	

				cornerGroup.items.set(i, new ShortcutItem(context, config));
				recountCorner();//更新所有计数
				return;					
			}					
		}
	}

	//读取数据列表
	public void loadSide(){
		sideList=sideDb.getAll();

	}
	public void rebuildSideByKind(int kind){
		
		switch(kind){
			
			case RING_1:
				rebuildSideOfSlot(sideDb,sideGroup,RING_1);
				break;
			case RING_2:
				rebuildSideOfSlot(sideDb,sideGroup,RING_2);
				break;
			case RING_3:
				rebuildSideOfSlot(sideDb,sideGroup,RING_3);
				break;
			case ALL_RINGS:
				rebuildAllSide(sideDb,sideGroup);
				break;
			default:
		}
	}
	public void loadCorner(){
		cornerList=cornerDb.getAll();
	}
	public void rebuildCornerByKind(int kind){
		
		switch(kind){
			
			//重建后item的x,y没有保存
			case RING_1:
				rebuildSideOfSlot(cornerDb,cornerGroup,RING_1);
				break;
			case RING_2:
				rebuildSideOfSlot(cornerDb,cornerGroup,RING_2);
				break;
			case RING_3:
				rebuildSideOfSlot(cornerDb,cornerGroup,RING_3);
				break;
			case ALL_RINGS:
				rebuildAllSide(cornerDb,cornerGroup);
				break;
			default:
		}
		
	}
	/*增删*/
	public void addSideItems(){
		
		// Needs initSide and loadSide first; a second call appends duplicate items and doubles the
		// counts.
		for(ShortcutData config:sideList){
				addItem(sideGroup, new ShortcutItem(context, config));
		}
		recountSide();

	}
	public void clearSide(){
		sideList.clear();
		sideGroup=null;
		sideList=null;
	}
	public void addCornerItems(){
		for(ShortcutData config:cornerList){
			addItem(cornerGroup, new ShortcutItem(context, config));
		}	
		recountCorner();
			
	}
	public void clearCorner(){
		cornerList.clear();
		cornerGroup=null;
		cornerList=null;
	}
	
	/*根据各方向计数重新统计最大方向*/
	
	public void recountSide(){
		
		sideGroup.maxSide = 
				sideGroup.sideCounts[3] != 0 ? 3 : sideGroup.sideCounts[2] != 0 ? 2 : 1;
		
	}
	/**
	 * Same rule as recountSide, applied to the corner group.
	 */
	public void recountCorner(){
		
		cornerGroup.maxSide = 
				cornerGroup.sideCounts[3] != 0 ? 3 : cornerGroup.sideCounts[2] != 0 ? 2 : 1;
		
	}
	/*get*/
	public ShortcutGroup getSideGroup(){
		return sideGroup;
	}
	public ShortcutGroup getCornerGroup(){
		return cornerGroup;
	}
	
	public ArrayList<ShortcutData> getSideList() {
		return sideList;
	}
	public ArrayList<ShortcutData> getCornerList() {
		return cornerList;
	}
	
}
