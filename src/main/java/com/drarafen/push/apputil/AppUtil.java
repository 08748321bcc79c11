/*
 * Collects information about installed packages, APK files on storage, free disk space and running
 * services through PackageManager, StatFs and ActivityManager. The three list builders each walk
 * getInstalledPackages(0) and fill one AppInfo per package, with non-system packages placed at the
 * front; checkIsInstalled is built on getAllApp. The two APK parsers reach PackageParser and
 * AssetManager by reflection and build a Resources object over the archive so that its icon and
 * label ids resolve. loadFromApk takes the public getPackageArchiveInfo route instead and shrinks
 * the icon with scaleBitmap. The two array-returning comparers check a package's requested
 * permissions, activities and services against prefixed, suffixed entries of a name list and
 * report three categories in a Boolean array; all members are static and no state is kept between
 * calls.
 */
package com.drarafen.push.apputil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.drarafen.push.bean.ApkInfoData;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.main.OneActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and declares no fields, so callers use it without creating an
 * instance.
 */
public class AppUtil {

	/**
	 * 检查应用程序是否安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkIsInstalled(Context context ,String packageName){
		// Builds the full AppInfo list, loading every label and icon, just to test one name. The
		// scan stops at the first equal package name. When nothing matches, it returns false, and
		// a null packageName also gives false because equals(null) is false.
		boolean result = false;
		ArrayList<AppInfo> list =  getAllApp(context);
		for (int i = 0; i < list.size(); i++) {
			AppInfo app = list.get(i);
			String apppkg = app.getPackageName();
			if(apppkg.equals(packageName)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 获取所有已安装的程序
	 * @param context
	 * @return
	 */
	public static ArrayList<AppInfo> getAllApp(Context context) {
		// Flag 0 asks only for basic PackageInfo fields. Label and icon are then loaded separately
		// from each applicationInfo, so the cost of a call grows with the number of installed
		// packages.
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据

			List<PackageInfo> packages = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);

				AppInfo tmpInfo = new AppInfo();
				tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString());
				tmpInfo.setPackageName(packageInfo.packageName);
				tmpInfo.setVersionName(packageInfo.versionName);
				tmpInfo.setVersionCode(packageInfo.versionCode);
				tmpInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context
						.getPackageManager()));
				tmpInfo.setaInfo(packageInfo.applicationInfo);

				// 用户程序排在前面
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					tmpInfo.setUser(true);

					// Inserting at index 0 puts user apps first but reverses their order. For
					// packages [U1, S1, U2] the list becomes [U2, U1, S1], while system apps keep
					// their relative order at the end.
					appList.add(0, tmpInfo); // 如果非系统程序，则添加至appList开头
				} else {
					tmpInfo.setUser(false);

					appList.add(tmpInfo); // 如果是系统程序，则添加至appList末尾
				}
			}


		return appList;
	}
	
	/**
	 * 获取手机安装的app
	 * @param context
	 * @return
	 */
	public static ArrayList<AppInfo> getInstallApp(Context context) {
		// Makes the same walk as getAllApp, but packages with the FLAG_SYSTEM bit set are skipped
		// entirely, so every entry returned is marked as a user app.
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据

			List<PackageInfo> packages = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				// 只显示用户程序
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo tmpInfo = new AppInfo();
				tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString());
				tmpInfo.setPackageName(packageInfo.packageName);
				tmpInfo.setVersionName(packageInfo.versionName);
				tmpInfo.setVersionCode(packageInfo.versionCode);
				tmpInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context
						.getPackageManager()));
				tmpInfo.setaInfo(packageInfo.applicationInfo);

					tmpInfo.setUser(true);
					// Insertion at index 0 leaves the user apps in reverse of the order the
					// package manager returned them.
					appList.add(0, tmpInfo); // 如果非系统程序，则添加至appList

				}
			}


		return appList;
	}
	/**  
     * @Title: getAvailableInternalMemorySize  
     * @Description: 获取手机内部可用空间大小   
     * @return 大小 字符串 
     */
    public static String getAvailableInternalMemorySize() {    
        // Measures the partition that holds Environment.getDataDirectory.
        File path = Environment.getDataDirectory();    
        String path1 = path.getPath();
        
        StatFs stat = new StatFs(path1);    
        long blockSize = stat.getBlockSize();    
        long availableBlocks = stat.getAvailableBlocks();    
        // Free bytes are available blocks times block size. The product is computed in long, so
        // partitions above 2 GB do not overflow.
        long b = availableBlocks * blockSize;  
        // The pattern prints at most two decimals and has no grouping or required integer digit.
        // For example, 500 bytes gives 0.488K and is printed as .49K.
        DecimalFormat df=new DecimalFormat("###.##");
        // Picks the unit by size: K below 1,048,576 bytes, M below 1,073,741,824, otherwise G. For
        // example, 5,000,000 bytes is not below the first limit but is below the second, and
        // 5000000/1048576 ≈ 4.768 prints as 4.77M.
        if(b<1024*1024){
        	float filesize = b/1024f;
       	 String fSize = df.format(filesize);
       	 return fSize+"K";
        }else if(b<1024*1024*1024){
        	float filesize = b/(1024*1024f);
       	 String fSize = df.format(filesize);
       	 return fSize+"M";
        }else{
        	float filesize = b/(1024*1024*1024f);
       	 String fSize = df.format(filesize);
       	 return fSize+"G";
        }
       
    }      
    
    
    /**  
     * @Title: getAvailableExternalMemorySize  
     * @Description: 获取手机外部可用空间大小   
     * @return 大小 字符串 
     */
    public static String getAvailableExternalMemorySize() {    
        // Uses the same computation, thresholds and formatting as getAvailableInternalMemorySize,
        // but applied to the partition of Environment.getExternalStorageDirectory.
        File path = Environment.getExternalStorageDirectory();    
        String path1 = path.getPath();
        StatFs stat = new StatFs(path1);    
        long blockSize = stat.getBlockSize();    
        long availableBlocks = stat.getAvailableBlocks();    
        long b = availableBlocks * blockSize;    
        DecimalFormat df = new DecimalFormat("###.##");
        if(b<1024*1024){
        	float filesize = b/1024f;
       	 String fSize = df.format(filesize);
       	 return fSize+"K";
        }else if(b<1024*1024*1024){
        	float filesize = b/(1024*1024f);
       	 String fSize = df.format(filesize);
       	 return fSize+"M";
        }else{
        	float filesize = b/(1024*1024*1024f);
       	 String fSize = df.format(filesize);
       	 return fSize+"G";
        }
        
       
    }  
    
    
    /** 
     * 传入Context和apk文件的绝对路径,来获取apk的基本信息 
     * @param apkPath apk file path.
     * @return setup object 
     */  
    public static ApkInfoData getApkInfo(Context ctx, String apkPath) {  
        // Returns null when the file is missing, when its path does not end in .apk (checked
        // case-insensitively and only by suffix), or when parsing yields no package or no
        // applicationInfo. Otherwise it returns this object, which may be only partly filled if a
        // later step throws.
        ApkInfoData appInfoData = new ApkInfoData();  
        Drawable icon = null;  
        File apkFile = new File(apkPath);  
        //判断是否存在此文件,和判断文件是否是Application,这里仅根据后缀名判断  
        if(apkFile.exists()&&apkPath.toLowerCase().endsWith(".apk")){  
            String PATH_PackageParser="android.content.pm.PackageParser";//通过反射调用此类解析apk  
            String PATH_AssetManager="android.content.res.AssetManager";  
            try {  
                // PackageParser is loaded by name and built through its one-String constructor,
                // which is given the archive path.
                Class<?> pkgParserCls = Class.forName(PATH_PackageParser);  
                Class<?>[] typeArgs = new Class[1];  
                typeArgs[0] = String.class;  
                Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);  
                Object[] valueArgs = new Object[1];  
                valueArgs[0] = apkPath;  
                Object pkgParser = pkgParserCt.newInstance(valueArgs);  
                   
                // Default display metrics and a flags value of 0 are what the reflective
                // parsePackage call receives.
                DisplayMetrics metrics = new DisplayMetrics();  
                metrics.setToDefaults();  
                typeArgs = new Class[4];  
                typeArgs[0] = File.class;  
                typeArgs[1] = String.class;  
                typeArgs[2] = DisplayMetrics.class;  
                typeArgs[3] = int.class;  
                // getDeclaredMethod needs the exact parameter list (File, String, DisplayMetrics,
                // int). If the runtime class has no such method, NoSuchMethodException is thrown
                // and handled by the catch below.
                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);  
                   
                valueArgs = new Object[4];  
                valueArgs[0] = new File(apkPath);  
                valueArgs[1] = apkPath;  
                valueArgs[2] = metrics;  
                valueArgs[3] = 0;  
                Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);  
                if(pkgParserPkg==null){  
                    return null;  
                }  
                // The parsed package's applicationInfo field supplies the resource ids (icon,
                // labelRes) and the packageName used below. A null value ends the method with
                // null.
                Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");  
                if(appInfoFld.get(pkgParserPkg)==null){  
                    return null;  
                }  
                ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);  
                // A new AssetManager with the APK added through addAssetPath lets resource ids
                // from the archive resolve, which ctx.getResources() alone cannot do because it
                // holds only this app's own resources.
                Class<?> assetMagCls = Class.forName(PATH_AssetManager);  
                Object assetMag = assetMagCls.newInstance();  
                typeArgs = new Class[1];  
                typeArgs[0] = String.class;  
                Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);  
                valueArgs = new Object[1];  
                valueArgs[0] = apkPath;  
                assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);  
                Class<Resources> resourcesCls = Resources.class;  
                Resources res = ctx.getResources();  
                // The constructor's parameter types are taken from the runtime classes of the
                // current metrics and configuration. The new Resources therefore reads the APK's
                // assets with this app's screen density and configuration.
                typeArgs = new Class[3];  
                typeArgs[0] = assetMag.getClass();  
                typeArgs[1] = res.getDisplayMetrics().getClass();  
                typeArgs[2] = res.getConfiguration().getClass();  
                Constructor<Resources> resCt = resourcesCls.getConstructor(typeArgs);  
                valueArgs = new Object[3];  
                valueArgs[0]= assetMag;  
                valueArgs[1]=res.getDisplayMetrics();  
                valueArgs[2]=res.getConfiguration();  
                res = (Resources) resCt.newInstance(valueArgs);  
                if(info!=null){  
                    // A zero icon id means the archive declares no icon, and then no icon is set
                    // on the result.
                    if(info.icon!=0){//已存在的图片  
                        icon = res.getDrawable(info.icon);  
                        appInfoData.setIcon(icon);  
                    }  
                    // The label text is cast to String. When labelRes is zero, no app name is set
                    // on the result.
                    if(info.labelRes!=0){//已存在的文字  
                        String name = (String) res.getText(info.labelRes);  
                        appInfoData.setAppname(name);  
                    }else{  
                        String apkName = apkFile.getName();  
                    }
                    String pkgName = info.packageName;
                    appInfoData.setPkgName(pkgName);
                    PackageManager pm = ctx.getPackageManager();
                    // The version name comes from a separate getPackageArchiveInfo call and stays
                    // unset when that call returns null.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                    if(null != packageInfo){
                    	appInfoData.setVersion(packageInfo.versionName);
                    }
                }else{  
                    return null;  
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }else{  
            System.out.println("文件路径不正确");  
            return null;//不存在此文件或者不是apk文件  
        }  
        return appInfoData;  
    }  
    
    /**
     * 根据apk文件获取icon
     * @param ctx
     * @param apkPath
     * @return
     */
    public static Drawable getApkFileDrawable(Context ctx, String apkPath) {  
    	// Repeats getApkInfo's file check and reflective parse but returns only the icon drawable.
    	// The result is null when the check or the parse fails, or when the icon id is zero.
    	System.out.println(apkPath);
        String appName;  
        String pkgName;  
        Drawable icon = null;  
        File apkFile = new File(apkPath);  
        //判断是否存在此文件,和判断文件是否是Application,这里仅根据后缀名判断  
        if(apkFile.exists()&&apkPath.toLowerCase().endsWith(".apk")){  
            String PATH_PackageParser="android.content.pm.PackageParser";//通过反射调用此类解析apk  
            String PATH_AssetManager="android.content.res.AssetManager";  
            try {  
                Class<?> pkgParserCls = Class.forName(PATH_PackageParser);  
                Class<?>[] typeArgs = new Class[1];  
                typeArgs[0] = String.class;  
                Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);  
                Object[] valueArgs = new Object[1];  
                valueArgs[0] = apkPath;  
                Object pkgParser = pkgParserCt.newInstance(valueArgs);  
                   
                DisplayMetrics metrics = new DisplayMetrics();  
                metrics.setToDefaults();  
                typeArgs = new Class[4];  
                typeArgs[0] = File.class;  
                typeArgs[1] = String.class;  
                typeArgs[2] = DisplayMetrics.class;  
                typeArgs[3] = int.class;  
                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);  
                   
                valueArgs = new Object[4];  
                valueArgs[0] = new File(apkPath);  
                valueArgs[1] = apkPath;  
                valueArgs[2] = metrics;  
                valueArgs[3] = 0;  
                Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);  
                if(pkgParserPkg==null){  
                    return null;  
                }  
                Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");  
                if(appInfoFld.get(pkgParserPkg)==null){  
                    return null;  
                }  
                ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);  
                Class<?> assetMagCls = Class.forName(PATH_AssetManager);  
                Object assetMag = assetMagCls.newInstance();  
                typeArgs = new Class[1];  
                typeArgs[0] = String.class;  
                Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);  
                valueArgs = new Object[1];  
                valueArgs[0] = apkPath;  
                assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);  
                Class<Resources> resourcesCls = Resources.class;  
                Resources res = ctx.getResources();  
                typeArgs = new Class[3];  
                typeArgs[0] = assetMag.getClass();  
                typeArgs[1] = res.getDisplayMetrics().getClass();  
                typeArgs[2] = res.getConfiguration().getClass();  
                Constructor<Resources> resCt = resourcesCls.getConstructor(typeArgs);  
                valueArgs = new Object[3];  
                valueArgs[0]= assetMag;  
                valueArgs[1]=res.getDisplayMetrics();  
                valueArgs[2]=res.getConfiguration();  
                res = (Resources) resCt.newInstance(valueArgs);  
                if(info!=null){  
                    // The icon stays null when info.icon is zero, and that null is what the method
                    // returns.
                    if(info.icon!=0){//已存在的图片  
                        icon = res.getDrawable(info.icon);  
                    }  
                    if(info.labelRes!=0){//已存在的文字  
                        appName = (String) res.getText(info.labelRes);  
                    }else{  
                        appName = apkFile.getName();  
                    }
                    pkgName = info.packageName;
                    PackageManager pm = ctx.getPackageManager();
                    pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                }else{  
                    return null;  
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }else{  
            System.out.println("文件路径不正确");  
            return null;//不存在此文件或者不是apk文件  
        }  
        return icon;  
    }  
    
    /** 
     * load app icon from a local apk file according to its path. 
     * 根据apk文件路径读取该Apk对应的app图标,并缩放到96像素以内 
     * @param context
     * @param path
     * @return 
     */  
    public static Bitmap loadFromApk(Context context,String path) {  
    	// Reads the icon through public PackageManager calls instead of reflection, and returns
    	// null when getPackageArchiveInfo cannot parse the file.
    	Bitmap thumbnail = null;
        PackageManager pm=context.getPackageManager();  
        PackageInfo info=pm.getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);  
        if(info!=null)  
        {  
        	Log.i("oscar", "not null");
            ApplicationInfo appInfo=info.applicationInfo;  
            // getApplicationIcon loads resources from the ApplicationInfo's source paths. Both
            // paths are set to the archive path so the icon comes from the APK file.
            appInfo.sourceDir=path;  
            appInfo.publicSourceDir=path;  
            Drawable drawable=pm.getApplicationIcon(appInfo);    
            // The cast requires the icon to be a BitmapDrawable. getBitmap is the helper that
            // draws any other drawable type into a Bitmap.
            thumbnail = ((BitmapDrawable)drawable).getBitmap();  
            thumbnail = scaleBitmap(thumbnail);  
        }  
        else
        {
        	Log.i("oscar", "null");
        }
        return thumbnail;
    }  
	
    /**
     * 把应用图标画成Bitmap，图标不一定是BitmapDrawable
     */
    public static Bitmap getBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic width and height. Both must be positive,
        // because createBitmap rejects zero or negative sizes, such as the -1 reported by
        // drawables without an intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Setting the bounds to the whole bitmap makes the drawable fill the canvas exactly once.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales so that the longer side becomes exactly 96 pixels, keeping the aspect ratio with
     * integer arithmetic; multiplying before dividing keeps the rounding small. For example, a
     * 192x128 icon gives temp 192, width 96*192/192 = 96 and height 96*128/192 = 64, while a 48x48
     * icon is enlarged to 96x96. Filtering is on.
     */
    private static Bitmap scaleBitmap(Bitmap origin) {
        int height = 96;
        int width = 96;
        int temp = 0;
        if(origin.getWidth() > origin.getHeight()){
            temp = origin.getWidth();
        }else{
            temp = origin.getHeight();
        } 
        width=width*origin.getWidth()/temp;
        height=height*origin.getHeight()/temp;
        return Bitmap.createScaledBitmap(origin, width, height, true);
       }
    
    /**
     * 根据名称关键字查找已安装的程序
     * @param context
     * @param key
     * @return
     */
    public static ArrayList<AppInfo> getApps(Context context,String key) {
		// Makes the same walk and uses the same ordering as getAllApp, but keeps only packages
		// whose label contains key. The test is a case-sensitive substring match: an empty key
		// matches every package, and a null key makes String.contains throw NullPointerException.
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据

			List<PackageInfo> packages = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);

				AppInfo tmpInfo = new AppInfo();

				String appname = packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString();
				// The label is loaded once for this test and loaded again to store it in the
				// AppInfo.
				if (appname.contains(key)) {

					tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(
							context.getPackageManager()).toString());
					tmpInfo.setPackageName(packageInfo.packageName);
					tmpInfo.setVersionName(packageInfo.versionName);
					tmpInfo.setVersionCode(packageInfo.versionCode);
					tmpInfo.setAppIcon(packageInfo.applicationInfo
							.loadIcon(context.getPackageManager()));
					tmpInfo.setaInfo(packageInfo.applicationInfo);

					// 用户程序排在前面
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						tmpInfo.setUser(true);

						// As in getAllApp, user apps go to the front in reverse order and system
						// apps are appended in order.
						appList.add(0, tmpInfo); // 如果非系统程序，则添加至appList开头
					} else {
						tmpInfo.setUser(false);

						appList.add(tmpInfo); // 如果是系统程序，则添加至appList末尾
					}
				}
			}


		return appList;
	}

    
    
    /**
     * 获取指定应用申请的权限
     * @param pm
     * @param packageName
     * @return
     */
    public static final Iterable<PermissionInfo> getPermissionsForPackage(PackageManager pm, String packageName){
        // GET_PERMISSIONS fills requestedPermissions. The list stays empty when the package is not
        // found or requests no permissions.
        ArrayList<PermissionInfo> retval = new ArrayList<PermissionInfo>();

        try{
           PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
           if (packageInfo.requestedPermissions != null) {
              for (String permName : packageInfo.requestedPermissions) {
                 try{
                    // Permissions not defined on this device throw NameNotFoundException and are
                    // skipped. The result can therefore be shorter than the requested list, and it
                    // keeps the requestedPermissions order.
                    PermissionInfo pi = pm.getPermissionInfo(permName, PackageManager.GET_META_DATA);
                	// Logs the loaded label of each permission that was found.
                	Log.i("oscar", pi.loadLabel(pm).toString());
                    retval.add(pi);
                 } catch (PackageManager.NameNotFoundException e){

                 }
              }
           }
        } catch (PackageManager.NameNotFoundException e){
           Log.e("oscar", "That's odd package: " + packageName + " should be here but isn't");
        }

        return retval;        
     }
    
    
    
    /**
     * 按名单对比指定应用申请的权限、activity和service
     * @param pm
     * @param packageName
     * @param nameList
     * @param handler
     * @return
     */
    public static final Boolean[] getPermissionsForPackage(PackageManager pm, String packageName,ArrayList<String> nameList,Handler handler){
        // The slots are set by entry suffix: index 0 by entries ending in G, index 1 by J and
        // index 2 by T. Entries starting with "p" are compared with permission labels, "a_"
        // entries with activity class names and "s_" entries with service class names.
        Boolean [] isHave={false,false,false};
        try{
           // Makes three separate getPackageInfo calls, for permissions, activities and services.
           // A NameNotFoundException from any of them ends the method with the flags found so far.
           PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
           if (packageInfo.requestedPermissions != null) {
              for (String permName : packageInfo.requestedPermissions) {
                 try{
                    PermissionInfo pi = pm.getPermissionInfo(permName, PackageManager.GET_META_DATA);
                    // Matching uses the permission's loaded label text, not its permission name,
                    // so the list entries must hold label text.
                    String permissionLabel = pi.loadLabel(pm).toString();

                    // An entry ends with at most one of T, J and G. Each category is tried only
                    // when the matching OneActivity flag is true. The break stops the scan at the
                    // first matching entry, so one permission sets at most one flag.
                    for (int y = 0; y < nameList.size(); y++) {
                //---------测试----------------
						if (OneActivity.isTS) {
							// The "p_" and "_T" markers are removed before the comparison; for
							// example, "p_Full network access_T" is compared as "Full network
							// access".
							if (nameList.get(y).startsWith("p")
									&& nameList.get(y).endsWith("T")) {
								if (permissionLabel.equals(nameList.get(y).replace(
										"p_", "").replace("_T", ""))) {

									Log.i("felix", "对比::" + packageName + "----"
											+ nameList.get(y));
									isHave[2] = true;
									break;

								}
							}
						}
						// ======------激活青------------------
						if (OneActivity.isJFQ) {
							if (nameList.get(y).startsWith("p")
									&& nameList.get(y).endsWith("J")) {
								if (permissionLabel.equals(nameList.get(y).replace(
										"p_", "").replace("_J", ""))) {
									Log.i("felix", "对比::" + packageName + "----"
											+ nameList.get(y));
									isHave[1] = true;
									break;

								}
							}
						}
						// ------------------广告-------------------------------
						if (OneActivity.isGG) {
							if (nameList.get(y).startsWith("p")
									&& nameList.get(y).endsWith("G")) {
								if (permissionLabel.equals(nameList.get(y).replace(
										"p_", "").replace("_G", ""))) {
									isHave[0] = true;
									Log.i("felix", "对比::" + packageName + "----"
											+ nameList.get(y));
									break;

								}

							}
						}
                    }
                 
                 } catch (PackageManager.NameNotFoundException e){

                 }
              }
             
              
              //---------activity 解决
      		  PackageInfo actInfo =pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      		  // This block and the service block sit inside the requestedPermissions != null
      		  // branch, so they run only when that array is non-null. Each category has its own
      		  // loop, so one activity can set several flags, and each loop stops at its first
      		  // match.
      		  if (actInfo.activities != null) {
  				for (ActivityInfo a : actInfo.activities) {
  					//-----------测试----------------
  					if(OneActivity.isTS)
  					for (int y = 0; y < nameList.size(); y++) {
  						
  						if (nameList.get(y).startsWith("a_")
  								&& nameList.get(y).endsWith("T")) {
  							
  							// ActivityInfo.name is a fully qualified class name. For example, the
  							// entry "a_com.example.ShowActivity_T" matches after stripping, as
  							// "com.example.ShowActivity".
  							if (a.name
  									.equals(nameList.get(y).replace("a_", "")
  											.replace("_T", ""))) {
  								Log.i("felix", "对比::" + packageName + "----"+ nameList.get(y));
  								isHave[2] = true;
  								break;
  							}
  						}
  					}
						// ------------广告----------
  					if(OneActivity.isGG)
						for (int y = 0; y < nameList.size(); y++) {
							if (nameList.get(y).startsWith("a_")
									&& nameList.get(y).endsWith("G")) {
								if (a.name.equals(nameList.get(y).replace("a_",
										"").replace("_G", ""))) {
									Log.i("felix", "对比::" + actInfo.packageName
											+ "----" + nameList.get(y));
									isHave[0] = true;
									break;
								}

							}
						}
						// --------激活青---------

						if (OneActivity.isJFQ)
							for (int y = 0; y < nameList.size(); y++) {
								if (nameList.get(y).startsWith("a_")
										&& nameList.get(y).endsWith("J")) {
									if (a.name.equals(nameList.get(y)
											.replace("a_", "").replace("_J", ""))) {
										Log.i("felix", "对比::" + packageName + "----"
												+ nameList.get(y));
										isHave[1] = true;
										break;
									}

								}
							}
  					
  					}
      		  }
              
              //--------------service 同上-------------------            
      		  PackageInfo serviceInfo=pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
      		  // Services follow the same three gated loops as activities, with the "s_" prefix
      		  // compared with ServiceInfo.name.
      		  if(serviceInfo.services!=null)
             for(ServiceInfo info:serviceInfo.services)
             {
				// 查测试列表
            	 if(OneActivity.isTS)
				for (int y = 0; y < nameList.size(); y++) {
					if (nameList.get(y).startsWith("s_")
							&& nameList.get(y).endsWith("T")) {
						if (info.name.equals(nameList.get(y).replace("s_", "").replace("_T", ""))) {
							Log.i("felix", "对比::" + packageName + "----"
									+ nameList.get(y));
							isHave[2] = true;
							break;
						}
					}
				}
					// 广告

            	 if(OneActivity.isGG)
				for (int y = 0; y < nameList.size(); y++) {
					if (nameList.get(y).startsWith("s_")
							&& nameList.get(y).endsWith("G")) {
						if (info.name.equals(nameList.get(y).replace("s_", "").replace("_G", ""))) {
							Log.i("felix", "对比::" + packageName + "----"
									+ nameList.get(y));
							isHave[0] = true;
							break;
						}
					}

				}
		// --------激活青---------------
				if (OneActivity.isJFQ)
					for (int y = 0; y < nameList.size(); y++) {
						if (nameList.get(y).startsWith("s_")
								&& nameList.get(y).endsWith("J")) {
							if (info.name.equals(nameList.get(y).replace("s_",
									"").replace("_J", ""))) {
								Log.i("felix", "对比::" + packageName + "----"
										+ nameList.get(y));
								isHave[1] = true;
								break;
							}
						}
					}
             } 
      		  
      		  
      	}
              
        } catch (PackageManager.NameNotFoundException e){
           Log.e("oscar", "That's odd package: " + packageName + " should be here but isn't");
        }

        // A false slot means no entry of that category matched, or that category's OneActivity
        // flag was off.
        return isHave;        
     }
      
    /**
     * 判断指定类名的服务是否正在运行
     * @param mContext
     * @param packages 服务类名
     * @return
     */
    public static boolean isWorkedService(Context mContext,String packages){
    	// Compares the full class name of each running service's component with the argument. Only
    	// the at most 30 entries returned by getRunningServices(30) are examined, so a running
    	// service outside them gives false.
    	boolean  isWorked = false;
    	ActivityManager  myManager =(ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
    	for(int i =0;i<runningService.size();i++){
    		if(runningService.get(i).service.getClassName().equals(packages)){
    			isWorked = true;
    			break;	
    		}
    	}

    	return isWorked;
     }
    
    
    /**
     * 安装apk时，按名单对比该应用申请的权限、activity和service
     * @param pm
     * @param packageName
     * @param nameList
     * @return
     */
    public static final Boolean[] getInstallForPackage(PackageManager pm, String packageName,ArrayList<String> nameList){
        // Uses the same slot layout, prefix rules and branch structure as the array-returning
        // getPermissionsForPackage, but checks all three categories every time, without reading
        // any OneActivity flag.
        Boolean [] isHave={false,false,false};
        try{
           PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
           if (packageInfo.requestedPermissions != null) {
              for (String permName : packageInfo.requestedPermissions) {
                 try{
                    PermissionInfo pi = pm.getPermissionInfo(permName, PackageManager.GET_META_DATA);
                    String permissionLabel = pi.loadLabel(pm).toString();

                    for (int y = 0; y < nameList.size(); y++) {
						// Logs each permission label against each list entry, so one permission
						// can log up to the full length of nameList before a match ends its scan.
						Log.i("felix", "-app权限--" + permissionLabel + 
								"-黑名单：--"
								+ nameList.get(y));

						// -----------测试----------------
						if (nameList.get(y).startsWith("p")
								&& nameList.get(y).endsWith("T")) {
							if (permissionLabel.equals(nameList.get(y).replace("p_", "")
									.replace("_T", ""))) {

								Log.i("felix", "对比::" + packageName + "----"
										+ nameList.get(y));
								isHave[2] = true;
								break;

							}
						}
						// ======------激活青------------------

						if (nameList.get(y).startsWith("p")
								&& nameList.get(y).endsWith("J")) {
							if (permissionLabel.equals(nameList.get(y).replace("p_", "")
									.replace("_J", ""))) {
								Log.i("felix", "对比::" + packageName + "----"
										+ nameList.get(y));
								isHave[1] = true;
								break;

							}
						}

						// ------------------广告-------------------------------
						if (nameList.get(y).startsWith("p")
								&& nameList.get(y).endsWith("G")) {
							if (permissionLabel.equals(nameList.get(y).replace("p_", "")
									.replace("_G", ""))) {
								isHave[0] = true;
								Log.i("felix", "对比::" + packageName + "----"
										+ nameList.get(y));
								break;

							}

						}
                    }
                 
                 } catch (PackageManager.NameNotFoundException e){

                 }
              }
               
              //---------activity 解决
      		  PackageInfo actInfo =pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      		  // Runs three unconditional loops per activity, so one activity can set several
      		  // flags, and each loop stops at its own first match.
      		  if (actInfo.activities != null) {
  				for (ActivityInfo a : actInfo.activities) {
  					//-----------测试----------------

  					for (int y = 0; y < nameList.size(); y++) {
  						
  						if (nameList.get(y).startsWith("a_")
  								&& nameList.get(y).endsWith("T")) {
  							
  							if (a.name
  									.equals(nameList.get(y).replace("a_", "")
  											.replace("_T", ""))) {
  								Log.i("felix", "对比::" + packageName + "----"+ nameList.get(y));
  								isHave[2] = true;
  								break;
  							}
  						}
  					}
						// ------------广告----------

						for (int y = 0; y < nameList.size(); y++) {
							if (nameList.get(y).startsWith("a_")
									&& nameList.get(y).endsWith("G")) {
								if (a.name.equals(nameList.get(y).replace("a_",
										"").replace("_G", ""))) {
									Log.i("felix", "对比::" + actInfo.packageName
											+ "----" + nameList.get(y));
									isHave[0] = true;
									break;
								}

							}
						}
						// --------激活青---------

							for (int y = 0; y < nameList.size(); y++) {
								if (nameList.get(y).startsWith("a_")
										&& nameList.get(y).endsWith("J")) {
									if (a.name.equals(nameList.get(y)
											.replace("a_", "").replace("_J", ""))) {
										Log.i("felix", "对比::" + packageName + "----"
												+ nameList.get(y));
										isHave[1] = true;
										break;
									}

								}
							}
  					
  					}
      		  }
              
              //--------------service 同上-------------------            
      		  PackageInfo serviceInfo=pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
      		  // Services repeat the activity scheme with the "s_" prefix and are reached only when
      		  // requestedPermissions was non-null.
      		  if(serviceInfo.services!=null)
             for(ServiceInfo info:serviceInfo.services)
             {
				// 查测试列表
				for (int y = 0; y < nameList.size(); y++) {
					if (nameList.get(y).startsWith("s_")
							&& nameList.get(y).endsWith("T")) {
						if (info.name.equals(nameList.get(y).replace("s_", "").replace("_T", ""))) {
							Log.i("felix", "对比::" + packageName + "----"
									+ nameList.get(y));
							isHave[2] = true;
							break;
						}
					}
				}
					// 广告
				for (int y = 0; y < nameList.size(); y++) {
					if (nameList.get(y).startsWith("s_")
							&& nameList.get(y).endsWith("G")) {
						if (info.name.equals(nameList.get(y).replace("s_", "").replace("_G", ""))) {
							Log.i("felix", "对比::" + packageName + "----"
									+ nameList.get(y));
							isHave[0] = true;
							break;
						}
					}

				}
		// --------激活青---------------
					for (int y = 0; y < nameList.size(); y++) {
						if (nameList.get(y).startsWith("s_")
								&& nameList.get(y).endsWith("J")) {
							if (info.name.equals(nameList.get(y).replace("s_",
									"").replace("_J", ""))) {
								Log.i("felix", "对比::" + packageName + "----"
										+ nameList.get(y));
								isHave[1] = true;
								break;
							}
						}
					}
				}
             
              } 
              
        } catch (PackageManager.NameNotFoundException e){
           Log.e("oscar", "That's odd package: " + packageName + " should be here but isn't");
        }

        // Each slot is set to true at most once and is never reset, so any single match in a
        // category is enough to report it.
        return isHave;        
     }
    
}
