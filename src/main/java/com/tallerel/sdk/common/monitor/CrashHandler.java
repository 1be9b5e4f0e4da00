/*
 * Handles an uncaught throwable by building a text report and sending it through
 * StatisticsReporter, then passing the throwable on. The report holds the game name, SDK settings
 * from SdkManager, device details, the stack traces and the process id. After the report is sent,
 * the code waits one second before handing the throwable to whichever default handler existed when
 * this object was constructed. It then clears the global default handler and calls
 * AccountHelper.cleanUp.
 */
package com.tallerel.sdk.common.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.framework.utils.SDCardUtil;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 抓取崩溃日志
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 获取默认系统异常捕获器
	private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * 捕获异常，并上报之
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// A null throwable is neither reported nor passed to the previous handler.
		if (ex != null) {

			// All steps share one try block, so an exception in any step skips the steps after it;
			// for example, a failure in reportCrash means the previous handler is never called.
			try {
				// This call blocks for about one second before the previous handler gets the
				// throwable.
				reportCrash(ex); // 上报崩溃信息

				//  交给系统处理异常
				defaultHandler.uncaughtException(thread, ex);

				// 设置异常捕获器为空
				Thread.setDefaultUncaughtExceptionHandler(null);

				AccountHelper.cleanUp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 上报崩溃信息
	 */
	private void reportCrash(Throwable ex) {

		if (ex != null) {
			String errorlog = buildCrashLog(ex);
			// An empty log, which buildCrashLog returns when building fails, skips both the upload
			// and the wait.
			if (!TextUtils.isEmpty(errorlog)) {
				LogUtil.d("crash", errorlog);

				// reportEvent only queues the upload on a background pool and returns at once; the
				// sleep below gives that thread time to send it.
				StatisticsReporter.reportEvent(2, "0", errorlog);

				// 延时1S，让日志上报有时间完成
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 构造错误日志
	 * 
	 * @return　日志字符串
	 */
	private String buildCrashLog(Throwable ex) {

		String logStr = "";

		if (ex != null) {
			try {
				StringBuffer sb = new StringBuffer("");

				// The device and configuration header comes first, then the marker line and the
				// stack traces.
				sb.append(buildReport(SdkManager.getAppContext()));

				StringWriter info = new StringWriter();
				PrintWriter printWriter = new PrintWriter(info);
				ex.printStackTrace(printWriter);

				Throwable cause = ex.getCause();
				// Each cause in the chain is printed in turn until getCause returns null.
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}

				// Closing the PrintWriter flushes it into the StringWriter before toString reads
				// the text.
				printWriter.close();
				String result = info.toString();
				sb.append("--崩溃日志--\n");
				sb.append(result);

				logStr = sb.toString() + "\nPID="
						+ android.os.Process.myPid();
			} catch (Exception e) {
				// On failure logStr stays empty, and reportCrash then skips reporting.
				e.printStackTrace();
			}
		}

		return logStr;
	}

	/**
	 * 构建错误报告内容
	 * 
	 * @return　日志字符串
	 */
	public String buildReport(Context context) {

		String sdkInfo = buildSdkInfo();
		String gameName = DeviceUtil.getAppName(context);

		String reportInfo = "";
		// Sections are separated by blank lines; in the phone section, each field is one
		// "label：value" line.
		reportInfo += "--游戏名称--\n" + gameName + "\n\n";
		reportInfo += "--SDK版本--\n" + "1.1.7" + "\n\n";
		reportInfo += "--配置信息--\n" + sdkInfo + "\n\n";

		reportInfo += "--手机信息--\n";
		reportInfo += "机型：" + DeviceUtil.getDeviceModel() + "\n";
		reportInfo += "系统：" + DeviceUtil.getSystemVersion() + "\n";
		reportInfo += "sdkInt：" + DeviceUtil.getSdkVersion() + "\n";
		reportInfo += "是否有SD卡：" + SDCardUtil.hasSDCard() + "\n";
		reportInfo += "网络类型：" + NetWorkUtil.getNetworkType() + "\n";
		reportInfo += "分辨率：" + DeviceUtil.getScreenSize() + "\n";
		reportInfo += "可用内存：" + DeviceUtil.getAvailableDataSize() + "\n";
		reportInfo += "总内存：" + SDCardUtil.getTotalInternalMemorySize() + "\n";
		reportInfo += "机器码：" + DeviceUtil.getDeviceSn(context) + "\n";

		return reportInfo;
	}

	/**
	 * 构造SDK配置信息
	 * 
	 * @return 配置信息字符串
	 */
	public static String buildSdkInfo() {

		StringBuilder sdkInfo = new StringBuilder();
		// One try covers all three lines, so if getAppKey throws, only the AppId line is kept.
		try {
			sdkInfo.append("AppId=" + SdkManager.getAppId());
			sdkInfo.append("\n");
			sdkInfo.append("AppKey=" + SdkManager.getAppKey());
			sdkInfo.append("\n");
			sdkInfo.append("ChannelId=" + SdkManager.getChannelId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdkInfo.toString();
	}

}
