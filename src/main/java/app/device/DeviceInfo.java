/*
 * Holds device and app details in public static fields that other code reads directly, filled by
 * three separate entry points. initialize runs display, locale and signature setup through an
 * Initializer and then reads a MAC address. collectTelephonyInfo sets deviceId and subscriberId
 * from the telephony service. loadAppInfo sets appVersionName and channel from the package
 * manager. Each field keeps its default until the matching method has run, so callers invoke these
 * before reading the values.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.android.base.application.BaseApp;

import app.common.Initializer;
import lib.base.core.text.StringUtils;
import lib.channel.ChannelUtils;

import java.lang.reflect.Field;
import java.net.NetworkInterface;

/**
 * @function: 保存设备信息
 */
public class DeviceInfo {
	public static String appVersionName = "1.0.0";

	public static String channel = "";

	public static String deviceId = "";

	//IMSI国际移动用户识别码
	public static String subscriberId = "";
	public static String macAddress;

	public static void initialize(Context context) {
		Initializer initializer = Initializer.with(context);
		initializer.initDisplay();
		initializer.initLocale();
		initializer.initSignature();
    
    getMacAddress();

	}


	/**
	 * On API levels above P, deviceId comes from Settings.Secure ANDROID_ID; on older levels it
	 * comes from TelephonyManager.getDeviceId. Every exception, such as a missing permission or a
	 * missing reflective field, is caught here. On that path only, a null deviceId is reset to "".
	 */
	public static void collectTelephonyInfo(Context context) {
		try {
			String androidId = Settings.Secure.getString(BaseApp.instance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			//服务名字
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null) {
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {//android10.0及以上系统，使用ANDROID_ID作为设备id
					DeviceInfo.deviceId = Settings.Secure.getString(BaseApp.instance().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				} else {
					DeviceInfo.deviceId = tm.getDeviceId();//设备唯一标识
				}

				subscriberId = tm.getSubscriberId();
				String operatorName = tm.getNetworkOperatorName();

				//基站编号，判断不同的网络以确定手机所在的区域
				CellLocation cellLocation = tm.getCellLocation();
				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
					int lac = gsmCellLocation.getLac();//位置区域码：为了确定移动台的位置。每个链接都是由小区识别码和
					// 位置区域码共同决定
					int cid = gsmCellLocation.getCid();//小区识别码：它用来识别每个基站下的小区
					//IMSI非空时取出MCC和MNC
					if (StringUtils.isNotEmpty(subscriberId)) {
						// These substrings need an IMSI of at least five characters. A shorter
						// non-empty value throws StringIndexOutOfBoundsException, which the outer
						// catch absorbs.
						String mcc = subscriberId.substring(0, 3);//取出前三位MCC
						String mnc = subscriberId.substring(3, 5);//取出中间两位MNC
					}
				} else if (cellLocation instanceof CdmaCellLocation) {
					//CDMA cell info  这部分需要另外查询的，获取到三个值以后，会精确到大概的基站位置
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					final Class cdmaClass = cdmaCellLocation.getClass();
					Field cidField, lacField;
					int cid, lac;

					// mCid and mLac are private fields of the runtime location class and are read
					// by reflection. If either is absent, getDeclaredField throws
					// NoSuchFieldException, which falls to the outer catch.
					cidField = cdmaClass.getDeclaredField("mCid");
					cidField.setAccessible(true);

					cid = cidField.getInt(cdmaCellLocation);
					lacField = cdmaClass.getDeclaredField("mLac");
					lacField.setAccessible(true);

					lac = lacField.getInt(cdmaCellLocation);

					int systemId = cdmaCellLocation.getSystemId(); //系统id
					int networkId = cdmaCellLocation.getNetworkId();//网络id
					int baseStationId = cdmaCellLocation.getBaseStationId();//基站id
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (deviceId == null) {
				deviceId = "";
			}
		}

	}

	/**
	 * Stores this package's versionName in appVersionName and the channel from ChannelUtils; an
	 * empty channel name is replaced by a fixed fallback string. If the package lookup throws
	 * NameNotFoundException, neither field is changed, because the channel is assigned only after
	 * the lookup succeeds.
	 */
	public static void loadAppInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
      
      String channelName = ChannelUtils.getChannel(BaseApp.instance());
      channel = StringUtils.isEmpty(channelName)? "ALIYUN_MAN_CHANNEL": channelName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取 eth1 或 wlan0 网卡的 MAC 地址
	 */
	public static String getMacAddress() {
		
		// Tries eth1 first and then wlan0. When neither interface exists, it returns a fixed
		// placeholder string rather than "". Any exception, including a null hardware address
		// reaching macBytes.length, makes it return "".
		try {
			StringBuffer sb = new StringBuffer();
			NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			if (networkInterface == null){
				return "02:00:00:00:00:02";
			}
			
			byte[] macBytes = networkInterface.getHardwareAddress();
			for (int i = 0; i < macBytes.length; i++) {
				// Each byte becomes two uppercase hex digits followed by a colon.
				sb.append(String.format("%02X:", macBytes[i]));
			}
			// Drops the trailing colon: bytes 0A and 1B build "0A:1B:", which becomes "0A:1B". An
			// empty address skips the deletion and returns "".
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		} catch (Exception e) {
		
		}
		return "";
	}
}
