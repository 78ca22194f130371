/*
 * Answers system queries for the SDK through one shared instance: string properties, intent and
 * package lookups, network interfaces and type, and callback registration or latest-value reads on
 * a system service. Most calls reach the platform through ReflectHelper or DH.SyncMtd, with class
 * and method names decoded by StringCodec at call time. Package and callback paths first ask
 * com.mob.commons.ApiGate and return null or do nothing when it refuses. The methods share the
 * context, a PackageManager fetched on first use and a service object fetched on first use.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.commons.CSCenter;
import com.mob.commons.StringCodec;
import com.mob.commons.handler.LooperHolder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.SourceChecker;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统信息提供者类，单例模式，获取系统的属性和配置信息
 */
public class SystemInfoProvider {

	// 懒加载的系统服务对象
	private Object cachedService;
	/**
	 * Set once under the class lock; later getInstance calls ignore their context argument.
	 */
	private static SystemInfoProvider instance;
	private ConcurrentHashMap<String, Object> objectCache;
	private ConcurrentHashMap<String, Integer> intCache;
	private ConcurrentHashMap<String, Long> longCache;
	private Context context;
	/**
	 * Fetched on the first call to queryPackage or getApplicationInfo and reused afterwards.
	 */
	private PackageManager packageManager;

	/**
	 * 构造一个系统信息提供者
	 *
	 * @param context Android上下文实例，类型为Context
	 */
	private SystemInfoProvider(Context context) {
		this.context = context;
		objectCache = new ConcurrentHashMap<String, Object>();
		intCache = new ConcurrentHashMap<String, Integer>();
		longCache = new ConcurrentHashMap<String, Long>();
	}

	/**
	 * 获取单例对象的方法。
	 *
	 * @param context 上下文
	 */
	public static SystemInfoProvider getInstance(Context context) {
		// The unlocked check avoids synchronizing once the instance exists; the second check
		// inside the lock stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (SystemInfoProvider.class) {
				if (instance == null) {
					instance = new SystemInfoProvider(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取指定名字的值，失败时返回空字符串
	 *
	 * @param key 要获取的名称
	 */
	public String getValue(String key) {
		return getValueOrDefault(key, "");
	}

	/**
	 * 带有默认值的获取方法。在读取报错或者没有时返回默认的字符串
	 *
	 * @param key          要获取的名称
	 * @param defaultValue 获取失败时返回的默认字符串
	 */
	public String getValueOrDefault(String key, String defaultValue) {
		// Calls a static method on a class that is loaded at call time, with both class and method
		// names decoded by StringCodec; defaultValue is passed along with the key.
		Object result = ReflectHelper.invokeStaticMethodNoThrow(
				ReflectHelper.importClassNoThrow(StringCodec.decode("027cdIcbcidcchcbecdcegecdicjeg0he-cefkcidc,ieTci*hGch>eGeg"), null),
				StringCodec.decode("003[dd^eh"), defaultValue, key);
		// A null result falls back to defaultValue, and any other object is turned into its string
		// form.
		return result != null ? String.valueOf(result) : defaultValue;
	}

	/** 获取当前可以使用的网络接口 */
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		// Reached only when listing interfaces threw; the throwable is logged, so callers must
		// handle null.
		return null;
	}

	/**
	 * 根据intent查找匹配的列表
	 *
	 * @param intent 要找匹配的intent
	 * @param flags  要找匹配的flags
	 */
	public List<ResolveInfo> getResolveInfos(Intent intent, int flags) {
		// Without ApiGate approval the PackageManager is not touched and null is returned; the
		// reflected method is matched by the (Intent, int) signature.
		if (com.mob.commons.ApiGate.canQueryPackages()) {
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(),
					StringCodec.decode("019Lcdcf3e-cicjdh+dhedh2diMe?ciccch*be%eg"), new Object[]{intent, flags}, new Class[]{Intent.class, int.class}, null);
		}
		return null;
	}

	/**
	 * 根据intent查找第一个匹配项
	 *
	 * @param intent 要找匹配的intent
	 * @param flags  要找匹配的flags
	 */
	public ResolveInfo getResolveInfo(Intent intent, int flags) {
		if (com.mob.commons.ApiGate.canQueryPackages()) {
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(),
					StringCodec.decode("015NciYe;egdcFf$ccLe0dk^bh(chccchFh!cj"), new Object[]{intent, flags}, new Class[]{Intent.class, int.class}, null);
		}
		return null;
	}

	/**
	 * 根据包名称查询包。非本应用的包在高版本系统上交由专门的查询类处理
	 */
	public Object queryPackage(String pkgName, int flag, boolean isSys) throws Throwable {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// A system lookup skips both the ApiGate check and the SDK-version branch.
		if (isSys) {
			return DH.SyncMtd.invokeInstanceMethod(packageManager, StringCodec.decode("0145ddPehOfkScbPck7cFddWeCdhHd7dedc"), new Object[]{pkgName, flag}, new Class[]{String.class, int.class});
		} else {
			boolean isCurrent = pkgName.equals(DH.SyncMtd.getPackageName());
			if (!isCurrent && !com.mob.commons.ApiGate.canQueryPackages()) {
				return null;
			}

			// Example: on SDK 26 a foreign package goes to PackageLookup.find, while on SDK 25, or
			// for this app's own package, the PackageManager method is called directly.
			if (Build.VERSION.SDK_INT > 25 && !isCurrent) {
				return PackageLookup.find(context, pkgName, flag);
			} else {
				return DH.SyncMtd.invokeInstanceMethod(packageManager, StringCodec.decode("0146dd8eh.fk(cb_ck'cOdd9e?dh,d4dedc"), new Object[]{pkgName, flag}, new Class[]{String.class, int.class});
			}
		}
	}

	/**
	 * 为给定的来源注册回调，回调在后台Looper上执行
	 *
	 * @param source    来源名称
	 * @param interval  时间间隔
	 * @param threshold 阈值
	 * @param callback  回调对象
	 */
	public void registerCallback(String source, long interval, float threshold, Object callback) {
		// Any failure inside, including a missing class, is logged and swallowed, so the caller
		// never sees an exception.
		if (com.mob.commons.ApiGate.canRegisterCallback()) {
			try {
				SourceChecker checker = SourceChecker.getInstance();
				if (checker.isAllowed(source)) {
					Object service = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008fBdcFbchTchdcOd"));
					// The reflected method's fourth parameter type is this class, so it must
					// resolve before the call can be matched.
					Class<?> cls = Class.forName(StringCodec.decode("033cd;cbcidcchcbecCfDdc+bch*chdcFd:ecebdc[bchUchdc0d%ebchegIhedeFci"));
					if (service != null) {
						// The Looper from LooperHolder is passed along so callbacks run on that
						// looper, not on the caller's thread.
						ReflectHelper.invokeInstanceMethod(
								service,
								StringCodec.decode("022:ciIe>cdcf)e@eg6hWebdc7bchHchdcBdNdfBi;cb1che2eg"),
								new Object[]{source, interval, threshold, callback, LooperHolder.getInstance().getLooper()},
								new Class[]{String.class, long.class, float.class, cls, Looper.class});
					}
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}
		}
	}

	/**
	 * 获取给定来源的最新结果
	 *
	 * @param source 来源名称
	 */
	public Object getLatest(String source) {
		// No try block here; errors from the service call are absorbed by the no-throw reflection
		// call.
		if (com.mob.commons.ApiGate.canGetLatest()) {
			SourceChecker checker = SourceChecker.getInstance();
			if (checker.isAllowed(source)) {
				Object service = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008f0dcCbch$chdcWd"));
				if (service != null) {
					return ReflectHelper.invokeInstanceMethodNoThrow(
							service,
							StringCodec.decode("0209ddSehCeb,cNeg2h=hb@d9dcee!d:ebdc)bch^chdcPd"),
							null,
							source);
				}
			}
		}
		return null;
	}

	public int getNetworkType2() {
		// Without the permission reported by DeviceCore's checker the result is -1.
		if (DeviceCore.getInstance(context).getPermissionChecker().isGranted(StringCodec.decode("035cd$cbcidcchcbec<ieKcicechegegchdcGd]ecfhfgdkejcgfkeiffdgfgcgdidjdkdjfg"))) {
			// When phone-state data is disabled, the value supplied by CSCenter is returned and no
			// service call is made.
			if (CSCenter.getInstance().isPhoneStateDataEnable()) {
				// cachedService is shared with getNetworkTypeChecked, so whichever runs first
				// fetches it.
				if (cachedService == null) {
					cachedService = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005igDdcGde"));
				}
				// The trailing -1 is handed to the no-throw call as its fallback.
				Integer ret = ReflectHelper.invokeInstanceMethodNoThrow(cachedService, StringCodec.decode("0144ddNehEdgCehTeedccickdjcj]ie"), -1);
				return ret.intValue();
			} else {
				return CSCenter.getInstance().getNetworkType();
			}
		}
		return -1;
	}

	/**
	 * 在系统版本满足且权限存在时获取网络类型
	 *
	 * @return 网络类型int值，不满足条件时返回-1
	 */
	public int getNetworkTypeChecked() {
		// Differs from getNetworkType2 in requiring API 24 and checking the permission through
		// DH.SyncMtd, and in the decoded method it calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& DH.SyncMtd.checkPermission(
				StringCodec.decode("035cdEcbcidcchcbec0ieGcicechegegchdcZdEecfhfgdkejcgfkeiffdgfgcgdidjdkdjfg"))) {
			if (CSCenter.getInstance().isPhoneStateDataEnable()) {
				if (cachedService == null) {
					cachedService = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005ig7dc7de"));
				}
				Integer ret = ReflectHelper.invokeInstanceMethodNoThrow(cachedService, StringCodec.decode("0189dd)eh=ej+chcAdg6eh<eedccickdjcj9ie"), -1);
				return ret.intValue();
			} else {
				return CSCenter.getInstance().getNetworkType();
			}
		}
		return -1;
	}

	public Enumeration<InetAddress> getInetAddresses(NetworkInterface nif) {
		// The null argument is the no-throw fallback, so the result can be null.
		return ReflectHelper.invokeInstanceMethodNoThrow(nif, StringCodec.decode("016SddYeh_dh*dehSdkcbcbci,e6egegMeBeg"), null);
	}

	public ApplicationInfo getApplicationInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// The app's own package is always allowed; other packages need ApiGate approval.
		// NameNotFoundException from the PackageManager reaches the caller.
		if (TextUtils.equals(pkgName, context.getPackageName())
				|| com.mob.commons.ApiGate.canQueryPackages()) {
			return packageManager.getApplicationInfo(pkgName, flag);
		}
		return null;
	}

	/**
	 * 获取APP的信息
	 */
	public ApplicationInfo getOwnApplicationInfo() {
		// Needs no gate or PackageManager, since it reads the context's own info.
		return context.getApplicationInfo();
	}

}
