/*
 * Moves data from several older SQLite databases (notepad, web list, folder tables and two
 * shortcut tables) into PieDatabase, then deletes those databases and nudges the pie service.
 * doWork runs convertMemo, convertWebItem, convertFolderItem and convertPieItem in that order. The
 * order matters because convertPieItem reads the type-4 settings that convertFolderItem just
 * inserted, to turn old folder table names into new item ids and icon paths. Each converter also
 * seeds starter rows when its source yields nothing. An exception that escapes any converter ends
 * in Result.failure before the old databases are deleted.
 */
package jun.ace.piecontrol.workers

import android.content.Context
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import apps.AppUtils
import java.util.Collections
import jun.ace.piecontrol.R
import jun.ace.piecontrol.data.PieDatabase
import jun.ace.piecontrol.data.PieItem
import jun.ace.piecontrol.data.PieSettingItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import jun.ace.data.FolderDatabase as FolderDbHelper
import legacy.FolderInfoRow
import jun.ace.data.FolderDatabase.Item as FolderItemRow
import legacy.MemoComparator
import legacy.MemoRow
import jun.ace.util.MemoStore as NotepadDbHelper
import jun.ace.data.ShortcutDatabase as ShortcutDbHelper
import legacy.WebDbHelper
import legacy.WebRow
import jun.ace.piecontrol.notimemo.MemoEntry
import jun.ace.piecontrol.data.FolderItem
import net.UrlUtils
import jun.ace.piecontrol.util.IconLoader
import jun.ace.piecontrol.util.IconSaver
import jun.ace.piecontrol.util.UniqueIdGenerator
import jun.ace.piecontrol.util.IoRunner
import jun.ace.piecontrol.util.PieServiceUtils

/**
 * All conversion runs from doWork through applicationContext. The private methods keep no state
 * between calls, so each one takes what it needs as parameters.
 */
class DatabaseWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /** CONVERT FOLDER ACTION TO PIE */
    private suspend fun convertFolderItem(context: Context, appResolves: List<ResolveInfo>) {
        // Used only by the fallback branch further down, which needs loadLabel to name the default
        // folder items.
        val packageManager = context.packageManager

        val database = PieDatabase.getInstance(context)
        // The old helper stays open until every folder's item table has been read, and is closed
        // after the loop at the end of that pass.
        val oldDb = FolderDbHelper(context)
        val foldersList = ArrayList<FolderInfoRow>()
        var cursor: Cursor? = null
        try {
            // Columns are read by position, so the label must be column 11 and the item table name
            // column 12. Rows come newest id first.
            cursor = oldDb.db.rawQuery("select * from FOLDERINFO order by id desc;", null)
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs and foldersList stays empty.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // A row that can't be read (a null label) is skipped; the rows after it are still read.
                try {
                    val folder = FolderInfoRow()
                    // These reads of columns 0–10 are discarded; only label and runKey are kept
                    // from a folder row.
                    cursor.getInt(0)
                    cursor.getInt(1)
                    cursor.getInt(2)
                    cursor.getInt(3)
                    cursor.getInt(4)
                    cursor.getInt(5)
                    cursor.getInt(6)
                    cursor.getInt(7)
                    cursor.getInt(8)
                    cursor.getInt(9)
                    cursor.getInt(10)
                    // The three padded placeholders are turned back into characters. For example
                    // "Tom ??S_APOSTROPHE?? s" becomes "Tom's". An unpadded placeholder is left as
                    // it is.
                    folder.label =
                        cursor.getString(11).replace(" ??S_APOSTROPHE?? ", "'")
                            .replace(" ??S_QUOTATION?? ", "\"")
                            .replace(" ??S_SEMICOLON?? ", ";")
                    // runKey names the table holding this folder's items. The query below uses it,
                    // and it is copied into launchName2 of the new setting.
                    folder.runKey = cursor.getString(12)
                    foldersList.add(folder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cursor.moveToNext()
            }
        } catch (e: Exception) {
            // If the query itself fails, foldersList keeps whatever was read before the failure.
            // If it is empty, the default folders are created further down.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        foldersList.forEach { folder ->
            val itemsList = ArrayList<FolderItemRow>()
            var cursor2: Cursor? = null
            try {
                // The table name is concatenated into the SQL. A missing table throws, and the
                // catch below leaves itemsList empty, so the folder is still created but holds no
                // items.
                cursor2 =
                    oldDb.db.rawQuery(
                        "select * from " + folder.runKey + " order by id desc;",
                        null
                    )
                cursor2.moveToFirst()
                while (!cursor2.isAfterLast) {
                    // An item row with a null label or key is skipped; the items after it are still read.
                    try {
                        val row = FolderItemRow()
                        // Columns 0 and 1 are read and discarded.
                        cursor2.getInt(0)
                        cursor2.getString(1)
                        // num becomes the item's position inside the new folder.
                        row.num = cursor2.getInt(2)
                        row.type = cursor2.getInt(3)
                        row.label = cursor2.getString(4)
                            .replace(" ??S_APOSTROPHE?? ", "'")
                            .replace(" ??S_QUOTATION?? ", "\"")
                            .replace(" ??S_SEMICOLON?? ", ";")
                        row.runKey = cursor2.getString(5)
                            .replace(" ??S_APOSTROPHE?? ", "'")
                            .replace(" ??S_QUOTATION?? ", "\"")
                            .replace(" ??S_SEMICOLON?? ", ";")
                        // Unlike label and runKey, runKey2 is stored without placeholder decoding.
                        row.runKey2 = cursor2.getString(6)
                        itemsList.add(row)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    cursor2.moveToNext()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor2?.close()
            }

             // type 4 and launchName2 = the old table name form the key that getShortcutKeyName
             // and getShortcutIcon later use to find this folder.
             val setting =
                    PieSettingItem(name = folder.label,
                        type = 4,
                        launchName2 = folder.runKey,
                        color = UniqueIdGenerator.generate())
                    
             // The value returned by insert becomes itemId. This must happen before the items are
             // built, because each item stores it as folderId.
             setting.itemId =
                    database.getPieSettingDao().insert(setting)

            val pieItems = ArrayList<FolderItem>()
            itemsList.forEach {
                val imgUrl = when (it.type) {
                    1 -> {
                        val app = appResolves.find { r -> r.activityInfo.packageName == it.runKey  && r.activityInfo.name == it.runKey2}
                        app?.activityInfo?.let{ info ->
                            info.packageName.let { packageName ->
                                AppUtils.iconName(packageName, app.iconResource)
                            }
                        } ?: ""
                    }
                    3 -> {
                        "${it.runKey}/favicon.ico"
                    }
                    else -> {
                        ""
                    }
                }

                // color gets a fresh generated value per item. color2 is the same constant used
                // for every FolderItem and PieItem this worker creates.
                val item = FolderItem(
                    position = it.num,
                    name = it.label,
                    launchName1 = it.runKey,
                    launchName2 = it.runKey2,
                    imageUrl = imgUrl,
                    type = it.type,
                    color = UniqueIdGenerator.generate(),
                    folderId = setting.itemId,
                    color2 = -14235942
                )
                pieItems.add(item)
            }
            // After applyItems(pieItems), the folder icon is built from the setting's name2–name5
            // and imageUrl2–imageUrl5 fields. It is saved under getTitle(), and the returned path
            // is stored as imageUrl.
            setting.applyItems(pieItems)
            val bmp = IconLoader.loadFolderIconImage(context, setting.name2, setting.name3, setting.name4, setting.name5, setting.imageUrl2, setting.imageUrl3, setting.imageUrl4, setting.imageUrl5)
            setting.imageUrl = IconSaver.save(context, bmp, setting.getTitle())
            // joinToString uses its default ", " separator. Items with launchName2 "a.Main" and
            // "b.Home" give "a.Main, b.Home"; an empty folder gives "".
            setting.launchName1 = pieItems.joinToString { it.launchName2 }
            // The setting is inserted a second time, now carrying its itemId and the filled-in
            // fields. Its items are written after it.
            database.getPieSettingDao().insert(setting)
            database.getFolderDao().insertAll(pieItems)
        }
        oldDb.close()

        // With no folder read, two starter folders are created, "Google" and "Apps". Both are
        // inserted first to obtain ids for their items.
        if (foldersList.isEmpty()) {
            /* Google */
             val setting =
                    PieSettingItem(name = "Google",
                        type = 4,
                        color = UniqueIdGenerator.generate())
            setting.itemId =
                    database.getPieSettingDao().insert(setting)

            /* APPS */
            val apps =
                PieSettingItem(name = "Apps",
                    type = 4,
                    color = UniqueIdGenerator.generate())
            apps.itemId =
                database.getPieSettingDao().insert(apps)

            val pieItems = ArrayList<FolderItem>()
            // Only resolves whose package name contains the lowercase text "google" are kept. The
            // match is case-sensitive, and position is the index within this filtered list.
            appResolves.filter { it.activityInfo.packageName.contains("google") }.forEachIndexed { index, appResolve ->
                val label = appResolve.loadLabel(packageManager).toString()
                val (packageName, activityName) = appResolve.activityInfo.run { packageName to name }
                val imageUrl = AppUtils.iconName(appResolve.activityInfo.packageName, appResolve.iconResource)
                val uniqueId = UniqueIdGenerator.generate()
                pieItems += FolderItem(name = label, launchName1 = packageName, launchName2 = activityName, imageUrl = imageUrl, type = 1, color = uniqueId, folderId = setting.itemId, color2 = -14235942, position = index)
            }
            setting.applyItems(pieItems)
            val bmp = IconLoader.loadFolderIconImage(context, setting.name2, setting.name3, setting.name4, setting.name5, setting.imageUrl2, setting.imageUrl3, setting.imageUrl4, setting.imageUrl5)
            setting.imageUrl = IconSaver.save(context, bmp, setting.getTitle())
            setting.launchName1 = pieItems.joinToString { it.launchName2 }
            database.getPieSettingDao().insert(setting)

            val pieItems2 = ArrayList<FolderItem>()
            // Apps takes every resolve, in the order AppUtils.getResolves returned them.
            appResolves.forEachIndexed { index, appResolve ->
                val label = appResolve.loadLabel(packageManager).toString()
                val (packageName, activityName) = appResolve.activityInfo.run { packageName to name }
                val imageUrl = AppUtils.iconName(appResolve.activityInfo.packageName, appResolve.iconResource)
                val uniqueId = UniqueIdGenerator.generate()
                pieItems2 += FolderItem(name = label, launchName1 = packageName, launchName2 = activityName, imageUrl = imageUrl, type = 1, color = uniqueId, folderId = apps.itemId, color2 = -14235942, position = index)
            }
            apps.applyItems(pieItems2)
            val bmp2 = IconLoader.loadFolderIconImage(context, apps.name2, apps.name3, apps.name4, apps.name5, apps.imageUrl2, apps.imageUrl3, apps.imageUrl4, apps.imageUrl5)
            apps.imageUrl = IconSaver.save(context, bmp2, apps.getTitle())
            apps.launchName1 = pieItems2.joinToString { it.launchName2 }
            database.getPieSettingDao().insert(apps)

            // The items of both starter folders are written only after both settings are complete.
            database.getFolderDao().insertAll(pieItems2)
            database.getFolderDao().insertAll(pieItems)
        }
    }
    /** CONVERT MEMO(NOTEPAD) ACTION TO PIE */
    private suspend fun convertMemo(context: Context) {
        val database = PieDatabase.getInstance(context)

        // The helper is opened on NOTEPAD, version 1. writableDatabase is used even though this
        // method only reads.
        val notepadDb = NotepadDbHelper(context, "NOTEPAD", 1)
        // The query runs outside the try. If it fails, the exception leaves this method and
        // reaches doWork's catch, so the worker fails.
        val cursor = notepadDb
                .writableDatabase
                .rawQuery(
                    "select * from NOTEPAD order by id desc;",
                    null
                )

        val memos = ArrayList<MemoRow>()
        cursor.moveToFirst()
        try {
            while (!cursor.isAfterLast) {
                try {
                    val memo = MemoRow()
                    // Column 0 is read and discarded. So are columns 3–5 further down; only
                    // content and createdAt are kept.
                    cursor.getInt(0)
                    memo.content = cursor.getString(1)
                        .replace(" ??S_APOSTROPHE?? ", "'")
                        .replace(" ??S_QUOTATION?? ", "\"")
                        .replace(" ??S_SEMICOLON?? ", ";")
                    // The timestamp is stored as text. A null content or a non-numeric value throws,
                    // which skips just this memo; the memos after it are still read.
                    memo.createdAt = cursor.getString(2).toLong()
                    cursor.getInt(3)
                    cursor.getInt(4)
                    cursor.getInt(5)
                    memos.add(memo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cursor.moveToNext()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor.close()
            notepadDb.close()
        }

        // The memos are re-sorted with MemoComparator after reading, so the query's id ordering
        // does not decide the final insert order.
        Collections.sort(memos, MemoComparator())
        val memoEntries = memos.map {
            MemoEntry(content = it.content, createdAt = it.createdAt)
        }
        
        // An empty list still reaches insertAll; the starter memo below is added only in that
        // case.
        database.getMemoDao().insertAll(memoEntries)

        // The check uses memos, not the rows in the table. If every row failed to parse, the
        // starter memo is still added.
        if (memos.isEmpty()) {
            database.getMemoDao().insert(
                MemoEntry(
                    content = context.getString(R.string.add_noti_memo),
                    createdAt = System.currentTimeMillis()
                )
            )
        }
    }
    /** CONVERT WEB ACTION TO PIE */
    private suspend fun convertWebItem(context: Context) {
        val database = PieDatabase.getInstance(context)

        // Opened on WEBS, version 1, and closed in the finally below together with the cursor.
        val webDb = WebDbHelper(context, "WEBS", 1)
        val cursor = webDb
                .writableDatabase
                .rawQuery(
                    "select * from WEBS order by id desc;",
                    null
                )
        // As with the memo query, the query and moveToFirst run before the try, so a failure here
        // ends the worker.
        cursor.moveToFirst()
        val webItems = ArrayList<WebRow>()

        try {
            while (!cursor.isAfterLast) {
                // A row with a null label or address is skipped; the rows after it are still read.
                try {
                    val web = WebRow()
                    cursor.getInt(0)
                    web.label =
                        cursor.getString(1).replace(" ??S_APOSTROPHE?? ", "'")
                            .replace(" ??S_QUOTATION?? ", "\"")
                            .replace(" ??S_SEMICOLON?? ", ";")
                    // The address is decoded the same way as the label. A null address throws
                    // inside the inner try and drops the row.
                    web.address = cursor.getString(2)
                        .replace(" ??S_APOSTROPHE?? ", "'")
                        .replace(" ??S_QUOTATION?? ", "\"")
                        .replace(" ??S_SEMICOLON?? ", ";")
                    webItems.add(web)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cursor.moveToNext()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor.close()
            webDb.close()
        }

        val webSettings = webItems.map {
            PieSettingItem(name = it.label,
                launchName1 = if (it.address.startsWith("http", true)) it.address else "https://${it.address}",
                imageUrl = try {
                    "https://${UrlUtils.getHost(it.address)}/favicon.ico"
                } catch (e: Exception) {
                    ""
                },
                type = 3,
                color = UniqueIdGenerator.generate()
            )
        }

        database.getPieSettingDao().insertAll(webSettings)

        // Only when no web row was read is one starter web setting added.
        if (webItems.isEmpty()) {
            val demo =
                PieSettingItem(name = "Google Home",
                    launchName1 = "https://www.google.com",
                    imageUrl = "https://www.google.com/favicon.ico",
                    type = 3,
                    color = UniqueIdGenerator.generate())

            database.getPieSettingDao().insert(demo)
        }
    }
    /** CONVERT PIE ACTION TO PIE */
    private suspend fun convertPieItem(context: Context, appResolves: List<ResolveInfo>) {
        val packageManager = context.packageManager
        val database = PieDatabase.getInstance(context)

        // The corner and side shortcut tables are read fully into lists up front. Their emptiness
        // decides which default layouts are created below.
        val cornerHelper = ShortcutDbHelper(context, "CORNERSC")
        val sideHelper = ShortcutDbHelper(context, "SIDESC")
        val cornerRows = cornerHelper.all.toList()
        val sideRows = sideHelper.all.toList()

        // The type-3 result is discarded. The type-4 list is the first emission of the flow and
        // includes the folders convertFolderItem wrote, which is why that method must run first.
        database.getPieSettingDao().getItemsByType(3).first()
        val customSettings = database.getPieSettingDao().getItemsByType(4).first()

        // Corner rows become area 0 and side rows area 1; side maps to level and group to
        // position. The tap action and the long-press action are each translated with their own
        // type through getShortcutKeyName and getShortcutIcon.
        database.getPieItemDao().insertAll(cornerRows.map {
            PieItem(
                area = 0,
                level = it.side,
                position = it.group,
                name = it.label,
                launchName1 = getShortcutKeyName(customSettings, it.type, it.runKey),
                launchName2 = getShortcutKeyName(customSettings, it.type, it.runParam),
                imageUrl = getShortcutIcon(appResolves, context, customSettings, it.type, it.runKey, it.runParam),
                type = it.type,
                color = UniqueIdGenerator.generate(),
                color2 = -14235942,
                nameLong = it.longAction,
                launchNameLong1 = getShortcutKeyName(customSettings, it.longType, it.longRunKey),
                launchNameLong2 = getShortcutKeyName(customSettings, it.longType, it.longRunParam),
                imageUrlLong = getShortcutIcon(appResolves, context, customSettings, it.longType, it.longRunKey, it.longRunParam),
                typeLong = it.longType,
                colorLong = UniqueIdGenerator.generate())
        }.toList())

        database.getPieItemDao().insertAll(sideRows.map {
            PieItem(
                area = 1,
                level = it.side,
                position = it.group,
                name = it.label,
                launchName1 = getShortcutKeyName(customSettings, it.type, it.runKey),
                launchName2 = getShortcutKeyName(customSettings, it.type, it.runParam),
                imageUrl = getShortcutIcon(appResolves, context, customSettings, it.type, it.runKey, it.runParam),
                type = it.type,
                color = UniqueIdGenerator.generate(),
                color2 = -14235942,
                nameLong = it.longAction,
                launchNameLong1 = getShortcutKeyName(customSettings, it.longType, it.longRunKey),
                launchNameLong2 = getShortcutKeyName(customSettings, it.longType, it.longRunParam),
                imageUrlLong = getShortcutIcon(appResolves, context, customSettings, it.longType, it.longRunKey, it.longRunParam),
                typeLong = it.longType,
                colorLong = UniqueIdGenerator.generate())
        }.toList())

        // The default corner layout holds 15 items. Level 1 gets three apps, level 2 gets five
        // slots, and level 3 gets seven empty slots.
        if (cornerRows.isEmpty()) {
            val settings = arrayListOf<PieItem>()
            for (i in 0..2) {
                // Reads appResolves[0] to [2]. With fewer than three resolves this throws
                // IndexOutOfBoundsException, which reaches doWork and fails the worker.
                val info = appResolves[i]
                val label = info.loadLabel(packageManager).toString()
                val packageName = info.activityInfo.packageName
                val activityName = info.activityInfo.name
                val imageUrl =
                    AppUtils.iconName(info.activityInfo.packageName, info.iconResource)

                settings.add(PieItem(position = i,
                    level = 1,
                    area = 0,
                    name = label,
                    launchName1 = packageName,
                    launchName2 = activityName,
                    imageUrl = imageUrl,
                    type = 1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()
                ))
            }

            // Level 2 positions 0–2 use the keys DIAL, NOTEPAD and CAMERA with type 2. These match
            // values that getShortcutKeyName produces for migrated rows.
            settings.add(PieItem(position = 0,
                level = 2,
                area = 0,
                name = context.getString(R.string.dial),
                launchName1 = "DIAL",
                launchName2 = "none",
                imageUrl = "none",
                type = 2,
                color = UniqueIdGenerator.generate(),
                color2 = -14235942,
                nameLong = "none",
                launchNameLong1 = "none",
                launchNameLong2 = "none",
                imageUrlLong = "none",
                typeLong = -1,
                colorLong = UniqueIdGenerator.generate()
            ))
            settings.add(PieItem(position = 1,
                level = 2,
                area = 0,
                name = context.getString(R.string.notepad),
                launchName1 = "NOTEPAD",
                launchName2 = "none",
                imageUrl = "none",
                type = 2,
                color = UniqueIdGenerator.generate(),
                color2 = -14235942,
                nameLong = "none",
                launchNameLong1 = "none",
                launchNameLong2 = "none",
                imageUrlLong = "none",
                typeLong = -1,
                colorLong = UniqueIdGenerator.generate()))
            settings.add(PieItem(position =  2,
                level = 2,
                area = 0,
                name = context.getString(R.string.camera),
                launchName1 = "CAMERA",
                launchName2 = "none",
                imageUrl = "none",
                type = 2,
                color = UniqueIdGenerator.generate(),
                color2 = -14235942,
                nameLong = "none",
                launchNameLong1 = "none",
                launchNameLong2 = "none",
                imageUrlLong = "none",
                typeLong = -1,
                colorLong = UniqueIdGenerator.generate()))
            // Empty slots use type -1 and the text "none" in every string field. The long action
            // of every default item is empty in the same way.
            for (i in 3..4) {
                settings.add(PieItem(position = i,
                    level = 2,
                    area = 0,
                    name = "none",
                    launchName1 = "none",
                    launchName2 = "none",
                    imageUrl = "none",
                    type = -1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()))
            }
            for (i in 0..6) {
                settings.add(PieItem(position = i,
                    level = 3,
                    area = 0,
                    name = "none",
                    launchName1 = "none",
                    launchName2 = "none",
                    imageUrl = "none",
                    type = -1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()))
            }

            database.getPieItemDao().insertAll(settings)
        }

        // The default side layout holds 25 items. Level 1 gets five apps, level 2 gets eight empty
        // slots, and level 3 gets twelve.
        if (sideRows.isEmpty()) {
            val settings2 = arrayListOf<PieItem>()
            for (j in 0..4) {
                // Reads appResolves[0] to [4], so at least five resolves are needed. Otherwise the
                // index error fails the worker.
                val info2 = appResolves[j]
                val label = info2.loadLabel(packageManager).toString()
                val packageName = info2.activityInfo.packageName
                val activityName = info2.activityInfo.name
                val imageUrl =
                    AppUtils.iconName(info2.activityInfo.packageName, info2.iconResource)

                settings2.add(PieItem(position = j,
                    level = 1,
                    area = 1,
                    name = label,
                    launchName1 = packageName,
                    launchName2 = activityName,
                    imageUrl = imageUrl,
                    type = 1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()
                ))
            }

            for (j in 0..7) {
                settings2.add(PieItem(position = j,
                    level = 2,
                    area = 1,
                    name = "none",
                    launchName1 = "none",
                    launchName2 = "none",
                    imageUrl = "none",
                    type = -1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()))
            }

            for (j in 0..11) {
                settings2.add(PieItem(position = j,
                    level = 3,
                    area = 1,
                    name = "none",
                    launchName1 = "none",
                    launchName2 = "none",
                    imageUrl = "none",
                    type = -1,
                    color = UniqueIdGenerator.generate(),
                    color2 = -14235942,
                    nameLong = "none",
                    launchNameLong1 = "none",
                    launchNameLong2 = "none",
                    imageUrlLong = "none",
                    typeLong = -1,
                    colorLong = UniqueIdGenerator.generate()))
            }

            database.getPieItemDao().insertAll(settings2)
        }
    }
    /** CREATE PIE SETTING IMAGE URL */
    private fun getShortcutIcon(appResolves: List<ResolveInfo>, context: Context, settings: List<PieSettingItem>, actionType: Int, runKey: String, runParam: String): String {
        // Builds the icon path for a migrated shortcut action. It uses the same per-type rules as
        // folder items, except that type 4 takes the saved icon of the matching migrated folder.
        return when (actionType) {
            1 -> {
                // App icons are matched by activity name alone; the package in runKey is not
                // compared.
                appResolves.firstOrNull { it.activityInfo.name == runParam }?.let { ri ->
                    AppUtils.iconName(ri.activityInfo.packageName, ri.iconResource)
                } ?: ""
            }
            3 -> {
                "$runKey/favicon.ico"
            }
            // With no folder whose launchName2 (old folder table) equals runKey, the template yields the text "null"
            // rather than an empty string.
            4 -> {
                // settings are the type-4 settings read in convertPieItem; if two share the same
                // launchName2, the first one wins. The result of toString on the next line is
                // discarded.
                val setting = settings.firstOrNull { it.launchName2 == runKey }
                setting.toString()
                "${setting?.imageUrl}"
            }
            else -> {
                ""
            }
        }
    }
    /* NEWLY CREATE PIE SETTING ACTION KEY NAME */
    private fun getShortcutKeyName(settings: List<PieSettingItem>, actionType: Int, value: String): String {
        // Translates an old action value into the new launch key, according to its action type.
        return when (actionType) {
            // For type 2, the exact lowercase old names map to fixed keys, so "voicecommand" gives
            // "VOICE_COMMAND". Any other spelling, including a different case, gives "".
            2 -> {
                when (value) {
                    "home" -> "HOME"
                    "previous" -> "PREVIOUS"
                    "recent" -> "RECENT"
                    "back" -> "BACK"
                    "dial" -> "DIAL"
                    "contacts" -> "CONTACTS"
                    "voicecommand" -> "VOICE_COMMAND"
                    "search" -> "SEARCH"
                    "powermenu" -> "POWER_MENU"
                    "screencapture" -> "CAPTURE"
                    "notepad" -> "NOTEPAD"
                    "calllog" -> "CALL_LOG"
                    "camera" -> "CAMERA"
                    "volume" -> "VOLUME"
                    "splitscreen" -> "SPLIT_SCREEN"
                    "notification" -> "NOTI_PANEL"
                    else -> ""
                }
            }
            // For type 4, the old folder table name becomes the new folder's itemId as text, so a
            // folder inserted with id 7 gives "7". With no matching folder, toString on the null
            // id gives "null".
            4 -> {
                val setting: PieSettingItem? = settings.firstOrNull { it.launchName2 == value }
                setting?.itemId.toString()
            }
            else -> {
                // Every other action type passes its value through unchanged.
                value
            }
        }
    }

    /**
     * coroutineScope lets the suspend calls and the delay run in the worker's coroutine. The try
     * covers every step, so any escaping exception becomes a failure result.
     */
    override suspend fun doWork() = coroutineScope {
        try {
            val packageManager = applicationContext.packageManager
            // The resolve list is fetched once and shared by the folder and pie conversions. Both
            // rely on its order and index into it.
            val appResolves = AppUtils.getResolves(packageManager)

            // This order is required. convertPieItem depends on the folders from
            // convertFolderItem, and an exception in any step skips all later steps.
            convertMemo(applicationContext)
            convertWebItem(applicationContext)
            convertFolderItem(applicationContext, appResolves)
            convertPieItem(applicationContext, appResolves)

            // The old databases are deleted only after all four converters have returned, and this
            // runs through IoRunner.withIo.
            IoRunner.withIo {
                applicationContext.deleteDatabase("FOLDERS")
                applicationContext.deleteDatabase("SIDESC")
                applicationContext.deleteDatabase("CORNERSC")
                applicationContext.deleteDatabase("NOTEPAD")
                applicationContext.deleteDatabase("WEBS")
            }

            // If the service is enabled, it first gets an "ACTION_RESET" intent. After a 100 ms
            // pause it gets "setting_start", but only when a process name is known and does not
            // contain "foreground".
            if (PieServiceUtils.isEnabled(applicationContext)) {
                applicationContext.startService(
                    PieServiceUtils.intent(applicationContext).apply { action = "ACTION_RESET" }
                )

                delay(100)

                // The result of this first call is discarded; the next line fetches the name
                // again.
                PieServiceUtils.getProcessName()
                val processName = PieServiceUtils.getProcessName()
                if (processName != null) {
                    if (!processName.contains("foreground")) {
                        applicationContext.startService(PieServiceUtils.intent(applicationContext).apply { action = "setting_start" })
                    }
                }
            }

            // Success is reported only after the migration, the deletions and the optional service
            // restart have all completed.
            Result.success()
        } catch (e: Exception) {
            // Failures are logged with the exception. Result.failure() tells WorkManager not to
            // retry this work, and rows already inserted by earlier converters stay in
            // PieDatabase.
            Log.e("DatabaseWorker", "Error app database", e)
            Result.failure()
        }
    }
}
