/*
 * Persists users as encoded JSON files named after the user id. One copy goes under filesUcacheDir
 * and, when StorageSwitch is on and an SD card is available, a mirror goes under
 * internalUcacheDir. save also records the latest file name in LocalCache and, keyed by package
 * name, in UserDataStore, and the loaders read those records back. findCurrentUser tries the
 * LocalCache record, then the package record, then the first file in the mirror or fallback
 * directory listing; findByChannel searches by channel id in a similar way.
 */
package com.tallerel.sdk.common.user;

import android.text.TextUtils;

import com.tallerel.framework.FwManager;
import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.sdk.common.device.ContentCodec;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.StorageSwitch;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.device.UserDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UserStorage {
	private UserStorage() {
	}
	
	/**
	 * For example "1001" gives "1001.uc"; a null or empty id gives "", which readUserFile treats
	 * as no file.
	 */
	public static String userFileName(String userid) {
		if (TextUtils.isEmpty(userid)) {
			return "";
		}
		
		return userid + ".uc";
	}
	
	public static String userFileName(UserInfo userData) {
		if (userData == null) {
			return "";
		}
		
		return userFileName(userData.getUserId());
	}
	
	public static boolean save(UserInfo user) {
		if (user == null) {
			return false;
		}
		
		try {
			String userFileName = userFileName(user);
			String externalUserPath = StoragePaths.internalUcacheDir + userFileName;
			String internalUserPath = StoragePaths.filesUcacheDir + userFileName;
			
			// The mirror file is created here whether or not StorageSwitch is enabled; it is only
			// written further down when the switch is on.
			if (FileUtil.isSDCardAvailable() && !FileUtil.isExist(externalUserPath)) {
				FileUtil.createFile(externalUserPath, 1);
			}
			
			// The file content is UserInfo.toString, so only the fields that method writes are
			// persisted.
			String userInfoOfJson = user.toString();
			if (!TextUtils.isEmpty(userInfoOfJson)) {
				byte[] data = ContentCodec.encode(userInfoOfJson).getBytes();
				
				if (!FileUtil.isExist(internalUserPath)) {
					FileUtil.createFile(internalUserPath, 1);
				}
				// The filesUcacheDir copy is written whenever the JSON is non-empty; the mirror
				// write is optional.
				FileUtil.rewriteData(internalUserPath, data);
				
				if (StorageSwitch.isEnabled()) {
					if (FileUtil.isSDCardAvailable()) {
						if (!FileUtil.isExist(externalUserPath)) {
							FileUtil.createFile(externalUserPath, 1);
						}
						FileUtil.rewriteData(externalUserPath, data);
					}
				}

				// The name records are updated after the file writes, and an exception before this
				// point leaves them unchanged.
				LocalCache.getInstance().setLatestUserFile(userFileName);
				String packageName = FwManager.getContext().getPackageName();
				UserDataStore.getInstance().setUserDataPath(packageName, userFileName);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static boolean delete(UserInfo user) {
		if (user == null) {
			return false;
		}
		
		try {
			String userFileName = userFileName(user);
			
			String externalUserPath = StoragePaths.internalUcacheDir + userFileName;
			String internalUserPath = StoragePaths.filesUcacheDir + userFileName;
			
			// The mirror copy is removed only when StorageSwitch is on; the LocalCache and
			// UserDataStore records are left as they are.
			if (StorageSwitch.isEnabled()) {
				if (FileUtil.isSDCardAvailable() && FileUtil.isExist(externalUserPath)) {
					FileUtil.deleteFile(externalUserPath);
				}
			}
			
			if (FileUtil.isExist(internalUserPath)) {
				FileUtil.deleteFile(internalUserPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static UserInfo loadFromSp() {
		try {
			String latestUserDataFilePathOnSp = LocalCache.getInstance().getLatestUserFile();
			return readUserFile(latestUserDataFilePathOnSp);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static UserInfo loadFromSdcardByPackage() {
		if (!FileUtil.isSDCardAvailable()) {
			return null;
		}

		try {
			String packageName = FwManager.getContext().getPackageName();
			String latestUserDataFilePathOnSDCard = UserDataStore.getInstance().getUserDataPath(packageName);
			return readUserFile(latestUserDataFilePathOnSDCard);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static UserInfo loadFirstFromSdcard() {
		if (!FileUtil.isSDCardAvailable()) {
			return null;
		}
		
		ArrayList<UserInfo> usersFromSdcard = loadAllFromSdcard();
		if (usersFromSdcard != null && usersFromSdcard.size() > 0) {
			// The first entry in getFileSort order is taken as the best candidate.
			return usersFromSdcard.get(0);
		}
		
		return null;
	}

	/**
	 * 读取用户文件内容
	 * @param fileName 用户文件名（不带路径）
	 * @return 用户信息，读取失败时为 null
	 */
	public static UserInfo readUserFile(String fileName) {
		// The mirror under internalUcacheDir is preferred; filesUcacheDir is read only when the
		// mirror gave nothing.
		if ( ! TextUtils.isEmpty(fileName)) {
			byte[] data = null;
			
			if (StorageSwitch.isEnabled()) {
				if (FileUtil.isSDCardAvailable() && FileUtil.isExist(StoragePaths.internalUcacheDir)) {
					data = FileUtil.getFileData(StoragePaths.internalUcacheDir + fileName);
				}
			}

			if (data == null || data.length == 0) {
				if (FileUtil.isExist(StoragePaths.filesUcacheDir)) {
					data = FileUtil.getFileData(StoragePaths.filesUcacheDir + fileName);
				}
			}
			
			if (data != null && data.length > 0) {
				// Any stage that yields nothing, from an empty name to content that decodes to
				// empty text, ends in null.
				String str = ContentCodec.decode(new String(data));
				if (!TextUtils.isEmpty(str)) {
					return UserInfo.fromStoredJson(str);
				}
			}
		}
		
		return null;
	}

	/**
	 * Lists the mirror directory if it has files, otherwise the filesUcacheDir directory, and
	 * skips files that are empty or do not parse. Returns null rather than an empty list when
	 * neither directory has files, and null on any exception. Entries keep the order from
	 * FileUtil.getFileSort.
	 */
	public static ArrayList<UserInfo> loadAllFromSdcard() {
		try {
			List<File> files = null;
			ArrayList<UserInfo> datas = null;
			
			if (StorageSwitch.isEnabled()) {
				if (FileUtil.isSDCardAvailable() && FileUtil.isExist(StoragePaths.internalUcacheDir)) {
					files = FileUtil.getFileSort(StoragePaths.internalUcacheDir);
				}
			}
			
			if (files == null || files.size() == 0) {
				if (FileUtil.isExist(StoragePaths.filesUcacheDir)) {
					files = FileUtil.getFileSort(StoragePaths.filesUcacheDir);
				}
			}
			
			if (files != null && files.size() != 0) {
				datas = new ArrayList<UserInfo>();

				for (int i=0; i < files.size(); i++) {
					File file = files.get(i);
					byte[] data = FileUtil.getFileData(file.getAbsolutePath());
					if (data != null && data.length > 0) {
						String str = ContentCodec.decode(new String(data));
						if (!TextUtils.isEmpty(str)) {
							UserInfo userInfo = UserInfo.fromStoredJson(str);
							if (userInfo != null) {
								LogUtil.d("XW", "--sd卡中缓存的账号：" + userInfo.getUserId());
								datas.add(userInfo);
							}
						}
					}
				}
			}

			return datas;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static UserInfo findCurrentUser() {
		try {
			//在SP当中找【拿上次退出来时的用户数据】
			UserInfo user = loadFromSp();

			if (user != null) {
				LogUtil.d("XW", "SP中找到账号：" + user.getUserId());
				return user;
			} else {
				//在SD卡中找当前包名相关的用户数据【最后一次操作的登录账号】
				user = loadFromSdcardByPackage();
				if (user != null) {
					LogUtil.d("XW", "sd卡中根据包名找到账号：" + user.getUserId());
					return user;
				} else {
					//SD卡中找，挑选到的最优的用户数据
					user = loadFirstFromSdcard();
					if (user != null) {
						LogUtil.d("XW", "sd卡中挑选到最优的账号：" + user.getUserId());
						return user;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static UserInfo findByChannel(String channelId) {
		UserInfo user;
		try {
			//在SP当中找【拿上次退出来时的用户数据】
			user = loadFromSp();
			
			// The LocalCache user is returned only when its channel id matches; users read from
			// files carry "" in place of a missing channel id.
			if (user != null && TextUtils.equals(user.getUserChannelId(), channelId)) {
				LogUtil.d("XW", "SP中找到账号：" + user.getUserId());
				return user;
			} else {
				List<File> files = null;
				if (StorageSwitch.isEnabled()) {
					if (FileUtil.isSDCardAvailable() && FileUtil.isExist(StoragePaths.internalUcacheDir)) {
						files = FileUtil.getFileSort(StoragePaths.internalUcacheDir);
					}
				}
				
				// Unlike loadAllFromSdcard, this search has no fallback to filesUcacheDir: with
				// StorageSwitch off or no SD card, it ends here with null.
				if (files == null || files.size() == 0) {
					return null;
				}
				
				for (int i=0; i < files.size(); i++) {
					File file = files.get(i);
					byte[] data = FileUtil.getFileData(file.getAbsolutePath());
					if (data != null && data.length > 0) {
						String str = ContentCodec.decode(new String(data));
						if (!TextUtils.isEmpty(str)) {
							UserInfo userInfo = UserInfo.fromStoredJson(str);
							if (userInfo != null) {
								// The first matching file in getFileSort order wins.
								if (TextUtils.equals(userInfo.getUserChannelId(), channelId)) {
									return userInfo;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static UserInfo loadByUserId(String userid) {
		// An empty id yields an empty file name, so readUserFile returns null.
		String path = userFileName(userid);
		return UserStorage.readUserFile(path);
	}
}
