/*
 * Holds a backup path and a static tab id that any class may change.
 */
package com.drarafen.push.apputil;

public class Constants {
	
	public static final String BACKUP_PATH = "sdcard/ambackup";

	public static int itabId = 1;

}
